-- The bundled question bank: the build turns this script into exam.db with sqlite3
-- (sqlite3 target/classes/exam.db < src/main/sql/exam.sql), and ExamDbHelper copies that file out
-- on first use. Every table the code reads or writes; the member tables start empty.
-- Made-up content. Ids stay below 1000 (the update server's rows are 1000 and up) and every
-- updateTime is "yyyy-MM-dd HH:mm:ss" text in 2012, so synced rows are always newer.

-- 一级章节: _id is the view type (资料分析 is 26); quesTypeID 5 means its questions are materials
-- whose children are practised.
CREATE TABLE qz_question_type (
	_id INTEGER PRIMARY KEY,
	viewTypeName TEXT,
	quesTypeID INTEGER,
	sequence INTEGER,
	updateTime TEXT
);

-- 二级分类
CREATE TABLE phone_question_type (
	_id INTEGER PRIMARY KEY,
	phoneQueTypeID INTEGER,
	phoneQueTypeName TEXT,
	courseID INTEGER,
	updateTime TEXT
);

-- question -> 二级分类 and 一级章节
CREATE TABLE phone_re_question_type (
	_id INTEGER PRIMARY KEY,
	phoneQueTypeID INTEGER,
	questionID INTEGER,
	queViewTypeID INTEGER,
	updateTime TEXT
);

CREATE TABLE qz_question (
	_id INTEGER PRIMARY KEY,
	parentID INTEGER,
	quesTypeID INTEGER,
	quesViewType INTEGER,
	content TEXT,
	answer TEXT,
	analysis TEXT,
	limitMinute INTEGER,
	optNum INTEGER,
	score INTEGER,
	updateTime TEXT
);

CREATE TABLE qz_question_option (
	_id INTEGER PRIMARY KEY,
	questionID INTEGER,
	quesOption TEXT,
	quesValue TEXT,
	sequence INTEGER,
	updateTime TEXT
);

CREATE TABLE qz_paper (
	_id INTEGER PRIMARY KEY,
	paperCatID INTEGER,
	paperYear INTEGER,
	paperName TEXT,
	totalScore INTEGER,
	updateTime TEXT
);

-- paperType 0 is listed on the 试卷 tab; contestTimeLimit is in minutes.
CREATE TABLE qz_paper_view (
	_id INTEGER PRIMARY KEY,
	paperID INTEGER,
	paperName TEXT,
	paperType INTEGER,
	updateTime TEXT,
	contestTimeLimit INTEGER
);

CREATE TABLE qz_paper_part (
	_id INTEGER PRIMARY KEY,
	paperID INTEGER,
	partName TEXT,
	sequence INTEGER,
	randomNum INTEGER,
	updateTime TEXT
);

CREATE TABLE qz_paper_question (
	_id INTEGER PRIMARY KEY,
	questionID INTEGER,
	paperID INTEGER,
	partID INTEGER,
	parentID INTEGER,
	limitMinute INTEGER,
	score INTEGER,
	sequence INTEGER,
	updateTime TEXT
);

-- 地域 strategies; Settings' default location is "985,987".
CREATE TABLE phone_type_strategy (
	_id INTEGER PRIMARY KEY,
	courseID INTEGER,
	strategyName TEXT,
	parentID INTEGER,
	updateTime TEXT
);

CREATE TABLE phone_re_paper_strategy (
	_id INTEGER PRIMARY KEY,
	paperViewID INTEGER,
	strategyID INTEGER,
	updateTime TEXT
);

-- Member tables, written by the app.
CREATE TABLE qz_member_question_right (
	_id INTEGER PRIMARY KEY,
	questionID INTEGER,
	partID INTEGER,
	paperViewID INTEGER,
	userID TEXT,
	createTime TEXT
);

CREATE TABLE qz_member_question_error (
	_id INTEGER PRIMARY KEY,
	questionID INTEGER,
	partID INTEGER,
	paperViewID INTEGER,
	times INTEGER,
	userID TEXT,
	userAnswer TEXT,
	createTime TEXT
);

CREATE TABLE qz_member_fav_ques (
	_id INTEGER PRIMARY KEY,
	partID INTEGER,
	questionID INTEGER,
	userID TEXT,
	spendTime INTEGER,
	createTime TEXT
);

-- One row per submit or leave of a paper; its _id links the per-question rows, so ids are never
-- reused after a retake deletes them.
CREATE TABLE qz_member_paper_score (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	paperViewID INTEGER,
	userID TEXT,
	spendTime INTEGER,
	score INTEGER,
	createTime TEXT
);

CREATE TABLE qz_member_paper_question (
	_id INTEGER PRIMARY KEY,
	paperScoreID INTEGER,
	questionID INTEGER,
	result INTEGER,
	spendTime INTEGER,
	userAnswer TEXT,
	userScore INTEGER,
	createTime TEXT
);

-- _id is the paper view id.
CREATE TABLE qz_member_paper_done (
	_id INTEGER PRIMARY KEY,
	paperName TEXT,
	userID TEXT,
	createTime TEXT
);

BEGIN;

INSERT INTO qz_question_type (_id, viewTypeName, quesTypeID, sequence, updateTime) VALUES
	(21, '言语理解', 1, 1, '2012-03-01 10:00:00'),
	(22, '数量关系', 1, 2, '2012-03-01 10:00:00'),
	(26, '资料分析', 5, 3, '2012-03-01 10:00:00');

INSERT INTO phone_question_type (_id, phoneQueTypeID, phoneQueTypeName, courseID, updateTime) VALUES
	(1, 101, '词语填空', 985, '2012-03-01 10:00:00'),
	(2, 102, '病句辨析', 985, '2012-03-01 10:00:00'),
	(3, 103, '数字推理', 985, '2012-03-01 10:00:00'),
	(4, 104, '数学运算', 987, '2012-03-01 10:00:00'),
	(5, 105, '统计图表', 987, '2012-03-01 10:00:00');

-- The material (10) is linked to its chapter, and the practice lists reach its children (11 to
-- 13) through it; the children are linked too, for the right/wrong counts and the books.
INSERT INTO phone_re_question_type (_id, phoneQueTypeID, questionID, queViewTypeID, updateTime) VALUES
	(1, 101, 1, 21, '2012-03-01 10:00:00'),
	(2, 101, 2, 21, '2012-03-01 10:00:00'),
	(3, 102, 3, 21, '2012-03-01 10:00:00'),
	(4, 102, 7, 21, '2012-03-01 10:00:00'),
	(5, 103, 4, 22, '2012-03-01 10:00:00'),
	(6, 103, 5, 22, '2012-03-01 10:00:00'),
	(7, 103, 9, 22, '2012-03-01 10:00:00'),
	(8, 104, 6, 22, '2012-03-01 10:00:00'),
	(9, 104, 8, 22, '2012-03-01 10:00:00'),
	(10, 105, 10, 26, '2012-03-01 10:00:00'),
	(11, 105, 11, 26, '2012-03-01 10:00:00'),
	(12, 105, 12, 26, '2012-03-01 10:00:00'),
	(13, 105, 13, 26, '2012-03-01 10:00:00');

INSERT INTO qz_question (_id, parentID, quesTypeID, quesViewType, content, answer, analysis, limitMinute, optNum, score, updateTime) VALUES
	(1, 0, 1, 21, '依次填入划横线部分最恰当的一项是：科学研究需要______的态度，任何一点疏忽都可能导致实验失败。', 'a', '“一丝不苟”指做事认真细致，连最小的地方也不马虎，与“任何一点疏忽”相呼应。', 1, 4, 1, '2012-03-01 10:00:00'),
	(2, 0, 1, 21, '依次填入划横线部分最恰当的一项是：这座小城历史悠久，古迹众多，每年都______大批游客前来参观。', 'b', '“吸引”指把别人的注意力或兴趣引到某一方面来，与“游客前来参观”搭配得当。', 1, 4, 1, '2012-03-01 10:00:00'),
	(3, 0, 1, 21, '下列句子中，没有语病的一项是：', 'c', 'A项缺少主语；B项“水平”与“改进”搭配不当；D项“能否”与“坚持”两面对一面。', 1, 4, 1, '2012-03-01 10:00:00'),
	(4, 0, 1, 22, '2，4，8，16，（  ）', 'c', '后一项是前一项的2倍，16×2=32。', 1, 4, 1, '2012-03-01 10:00:00'),
	(5, 0, 1, 22, '1，4，9，16，25，（  ）', 'b', '各项依次是1到5的平方，下一项为6的平方36。', 1, 4, 1, '2012-03-01 10:00:00'),
	(6, 0, 1, 22, '某单位共有职工120人，其中女职工占40%，该单位女职工有多少人？', 'd', '120×40%=48（人）。', 1, 4, 1, '2012-03-01 10:00:00'),
	(7, 0, 1, 21, '下列句子中，有语病的一项是：', 'b', '“大约”与“左右”语义重复，应删去其中一个。', 1, 4, 2, '2012-03-01 10:00:00'),
	(8, 0, 1, 22, '甲、乙两人同时从相距30千米的两地相向而行，甲每小时走4千米，乙每小时走6千米，几小时后两人相遇？', 'b', '相遇时间=路程÷速度和=30÷（4+6）=3（小时）。', 1, 4, 2, '2012-03-01 10:00:00'),
	(9, 0, 1, 22, '3，6，11，18，27，（  ）', 'b', '相邻两项之差依次为3，5，7，9，下一个差为11，27+11=38。', 1, 4, 2, '2012-03-01 10:00:00'),
	(10, 0, 5, 26, '<p>根据以下资料，回答各小题。</p><p>某市2009年至2012年的快递业务量分别为1.2亿件、1.5亿件、2.0亿件和2.6亿件。</p><img src="/mnt/sdcard/chinatat/exams/images/images_b02d76652dc12e83cb59acaa18b6ecc8.png"/>', 'd', '本题为材料，作答见各小题。', 0, 4, 0, '2012-03-01 10:00:00'),
	(11, 10, 1, 26, '2012年该市快递业务量比2011年增长了多少亿件？', 'c', '2.6-2.0=0.6（亿件）。', 1, 4, 2, '2012-03-01 10:00:00'),
	(12, 10, 1, 26, '2009年至2012年，该市快递业务量的年平均值约为多少亿件？', 'a', '（1.2+1.5+2.0+2.6）÷4≈1.8（亿件）。', 1, 4, 2, '2012-03-01 10:00:00'),
	(13, 10, 1, 26, '与2009年相比，2012年该市快递业务量约增长了百分之几？', 'd', '（2.6-1.2）÷1.2≈117%。', 1, 4, 2, '2012-03-01 10:00:00');

INSERT INTO qz_question_option (questionID, quesOption, quesValue, sequence, updateTime) VALUES
	(1, '一丝不苟', 'a', 0, '2012-03-01 10:00:00'),
	(1, '不拘小节', 'b', 1, '2012-03-01 10:00:00'),
	(1, '随心所欲', 'c', 2, '2012-03-01 10:00:00'),
	(1, '得过且过', 'd', 3, '2012-03-01 10:00:00'),
	(2, '吸收', 'a', 0, '2012-03-01 10:00:00'),
	(2, '吸引', 'b', 1, '2012-03-01 10:00:00'),
	(2, '吸取', 'c', 2, '2012-03-01 10:00:00'),
	(2, '招收', 'd', 3, '2012-03-01 10:00:00'),
	(3, '通过这次活动，使我们增长了见识。', 'a', 0, '2012-03-01 10:00:00'),
	(3, '他的写作水平有了明显的改进。', 'b', 1, '2012-03-01 10:00:00'),
	(3, '我们要继续发扬艰苦奋斗的优良传统。', 'c', 2, '2012-03-01 10:00:00'),
	(3, '能否保持健康，关键在于坚持锻炼。', 'd', 3, '2012-03-01 10:00:00'),
	(4, '24', 'a', 0, '2012-03-01 10:00:00'),
	(4, '30', 'b', 1, '2012-03-01 10:00:00'),
	(4, '32', 'c', 2, '2012-03-01 10:00:00'),
	(4, '36', 'd', 3, '2012-03-01 10:00:00'),
	(5, '30', 'a', 0, '2012-03-01 10:00:00'),
	(5, '36', 'b', 1, '2012-03-01 10:00:00'),
	(5, '35', 'c', 2, '2012-03-01 10:00:00'),
	(5, '49', 'd', 3, '2012-03-01 10:00:00'),
	(6, '40人', 'a', 0, '2012-03-01 10:00:00'),
	(6, '42人', 'b', 1, '2012-03-01 10:00:00'),
	(6, '45人', 'c', 2, '2012-03-01 10:00:00'),
	(6, '48人', 'd', 3, '2012-03-01 10:00:00'),
	(7, '春天来了，公园里开满了鲜花。', 'a', 0, '2012-03-01 10:00:00'),
	(7, '大约有一百人左右参加了这次会议。', 'b', 1, '2012-03-01 10:00:00'),
	(7, '他把房间打扫得干干净净。', 'c', 2, '2012-03-01 10:00:00'),
	(7, '这本书的内容十分丰富。', 'd', 3, '2012-03-01 10:00:00'),
	(8, '2小时', 'a', 0, '2012-03-01 10:00:00'),
	(8, '3小时', 'b', 1, '2012-03-01 10:00:00'),
	(8, '4小时', 'c', 2, '2012-03-01 10:00:00'),
	(8, '5小时', 'd', 3, '2012-03-01 10:00:00'),
	(9, '36', 'a', 0, '2012-03-01 10:00:00'),
	(9, '38', 'b', 1, '2012-03-01 10:00:00'),
	(9, '40', 'c', 2, '2012-03-01 10:00:00'),
	(9, '42', 'd', 3, '2012-03-01 10:00:00'),
	(10, '2009年', 'a', 0, '2012-03-01 10:00:00'),
	(10, '2010年', 'b', 1, '2012-03-01 10:00:00'),
	(10, '2011年', 'c', 2, '2012-03-01 10:00:00'),
	(10, '2012年', 'd', 3, '2012-03-01 10:00:00'),
	(11, '0.4亿件', 'a', 0, '2012-03-01 10:00:00'),
	(11, '0.5亿件', 'b', 1, '2012-03-01 10:00:00'),
	(11, '0.6亿件', 'c', 2, '2012-03-01 10:00:00'),
	(11, '0.8亿件', 'd', 3, '2012-03-01 10:00:00'),
	(12, '1.8亿件', 'a', 0, '2012-03-01 10:00:00'),
	(12, '1.6亿件', 'b', 1, '2012-03-01 10:00:00'),
	(12, '2.0亿件', 'c', 2, '2012-03-01 10:00:00'),
	(12, '1.7亿件', 'd', 3, '2012-03-01 10:00:00'),
	(13, '约85%', 'a', 0, '2012-03-01 10:00:00'),
	(13, '约100%', 'b', 1, '2012-03-01 10:00:00'),
	(13, '约150%', 'c', 2, '2012-03-01 10:00:00'),
	(13, '约117%', 'd', 3, '2012-03-01 10:00:00');

INSERT INTO qz_paper (_id, paperCatID, paperYear, paperName, totalScore, updateTime) VALUES
	(1, 1, 2012, '2012年行政职业能力测验模拟卷', 6, '2012-03-01 10:00:00'),
	(2, 1, 2011, '2011年行政职业能力测验模拟卷', 12, '2012-03-01 10:00:00');

INSERT INTO qz_paper_view (_id, paperID, paperName, paperType, updateTime, contestTimeLimit) VALUES
	(1, 1, '2012年行政职业能力测验模拟卷', 0, '2012-03-01 10:00:00', 30),
	(2, 2, '2011年行政职业能力测验模拟卷', 0, '2012-03-01 10:00:00', 40);

INSERT INTO qz_paper_part (_id, paperID, partName, sequence, randomNum, updateTime) VALUES
	(1, 1, '第一部分 言语理解', 1, 0, '2012-03-01 10:00:00'),
	(2, 1, '第二部分 数量关系', 2, 0, '2012-03-01 10:00:00'),
	(3, 2, '第一部分 言语与数量', 1, 0, '2012-03-01 10:00:00'),
	(4, 2, '第二部分 资料分析', 2, 0, '2012-03-01 10:00:00');

-- The material (10) comes after its children: the exam drops it from its list when it reaches it,
-- and placed last that leaves the saved positions of the answerable questions unchanged.
INSERT INTO qz_paper_question (_id, questionID, paperID, partID, parentID, limitMinute, score, sequence, updateTime) VALUES
	(1, 1, 1, 1, 0, 1, 1, 1, '2012-03-01 10:00:00'),
	(2, 2, 1, 1, 0, 1, 1, 2, '2012-03-01 10:00:00'),
	(3, 3, 1, 1, 0, 1, 1, 3, '2012-03-01 10:00:00'),
	(4, 4, 1, 2, 0, 1, 1, 4, '2012-03-01 10:00:00'),
	(5, 5, 1, 2, 0, 1, 1, 5, '2012-03-01 10:00:00'),
	(6, 6, 1, 2, 0, 1, 1, 6, '2012-03-01 10:00:00'),
	(7, 7, 2, 3, 0, 1, 2, 1, '2012-03-01 10:00:00'),
	(8, 8, 2, 3, 0, 1, 2, 2, '2012-03-01 10:00:00'),
	(9, 9, 2, 3, 0, 1, 2, 3, '2012-03-01 10:00:00'),
	(10, 11, 2, 4, 10, 1, 2, 4, '2012-03-01 10:00:00'),
	(11, 12, 2, 4, 10, 1, 2, 5, '2012-03-01 10:00:00'),
	(12, 13, 2, 4, 10, 1, 2, 6, '2012-03-01 10:00:00'),
	(13, 10, 2, 4, 0, 0, 0, 7, '2012-03-01 10:00:00');

INSERT INTO phone_type_strategy (_id, courseID, strategyName, parentID, updateTime) VALUES
	(985, 985, '国家', 0, '2012-03-01 10:00:00'),
	(987, 987, '北京', 0, '2012-03-01 10:00:00');

INSERT INTO phone_re_paper_strategy (_id, paperViewID, strategyID, updateTime) VALUES
	(1, 1, 985, '2012-03-01 10:00:00'),
	(2, 2, 987, '2012-03-01 10:00:00');

COMMIT;
