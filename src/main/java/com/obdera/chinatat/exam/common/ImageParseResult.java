package com.obdera.chinatat.exam.common;

import java.util.HashMap;

/**
 * 
 * @ClassName: ImageParseResult
 * @Description: 该类主要用来保存图片解析的结果
 */
public final class ImageParseResult {
	/**
	 * Holds a count and an image map. This class exposes only getters.
	 */
	private int count;
	private HashMap imageMap;

	/**
	 * 
	 * @Title: getCount
	 * @Description: 获得计数
	 * @Return:int
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * 
	 * @Title: getImageMap
	 * @Description: 获得图片对应的map集
	 * @Return:HashMap
	 */
	public final HashMap getImageMap() {
		return imageMap;
	}
}
