-- The game's database, shipped as asset dhcbz.db (DbHelper copies it into place on first run).
-- Rebuild: rm -f dhcbz.db && sqlite3 dhcbz.db < dhcbz.sql
PRAGMA user_version = 1;

-- 楼层: 8 floors; 01 is open from the start.
CREATE TABLE guanka (gkid TEXT PRIMARY KEY, gkname TEXT, "desc" TEXT, gkimg TEXT, bkimg TEXT,
  seedrate REAL, defaultlocked INTEGER, pricetrucks INTEGER, priceunlock INTEGER);
INSERT INTO guanka VALUES
('01','扁担','一根扁担两筐砖,勤劳致富从这里起步!','70101.png','06floor01.png',1,0,5,0),
('02','手推车','推车一次能运好几趟扁担的砖。','70102.png','06floor02.png',4,1,8,10),
('03','三轮车','蹬起三轮,砖头哗哗地来。','70103.png','06floor03.png',16,1,12,20),
('04','拖拉机','突突突,一车顶十车!','70104.png','06floor04.png',64,1,18,40),
('05','大卡车','满载上路,砖场老板都眼红。','70105.png','06floor05.png',256,1,27,80),
('06','吊车','整垛整垛地吊,快得不像话。','70106.png','06floor06.png',1024,1,40,160),
('07','火车','一列火车,拉走一座砖山!','70107.png','06floor07.png',4096,1,60,320),
('08','万吨货轮','漂洋过海,全世界的砖都归你!','70108.png','06floor08.png',16384,1,90,640);

-- 道具: three a floor, in djid order (items 3i..3i+2 belong to floor i). Power 3 is paid in
-- bricks (priceb 0); powers 25 and 99 in wood (priceb).
CREATE TABLE daojun (djid TEXT PRIMARY KEY, djname TEXT, djimg TEXT, gkid TEXT, power INTEGER,
  luckvalue INTEGER, pricea INTEGER, priceb INTEGER, "desc" TEXT, hash TEXT);
INSERT INTO daojun
SELECT printf('%02d', (CAST(g.gkid AS INTEGER) - 1) * 3 + p.k), g.gkname || p.suffix,
  printf('6%s%02d.png', g.gkid, p.k), g.gkid, p.power, 0, p.pricea, p.wood * CAST(g.gkid AS INTEGER),
  '强化后本楼每件' || g.gkname || '的搬砖威力+' || p.power, ''
FROM guanka g,
  (SELECT 1 AS k, '加固' AS suffix, 3 AS power, 20 AS pricea, 0 AS wood
   UNION ALL SELECT 2, '提速', 25, 40, 5
   UNION ALL SELECT 3, '神力', 99, 60, 10) p;

-- 财富等级: ranges meet, from 0 up to the 9e18 cap.
CREATE TABLE msort (msid INTEGER PRIMARY KEY, v1 REAL, v2 REAL, message1 TEXT, message2 TEXT,
  message3 TEXT);
INSERT INTO msort VALUES
(1,0,1e5,'搬砖新手','总计砖块达到10万块','  开始搬砖'),
(2,1e5,1e6,'搬砖能手','总计砖块达到100万块','  突破10万块砖,荣升搬砖能手'),
(3,1e6,1e7,'砖头小户','总计砖块达到1000万块','  突破100万块砖,荣升砖头小户'),
(4,1e7,1e8,'砖头大户','总计砖块达到1亿块','  突破1000万块砖,荣升砖头大户'),
(5,1e8,1e9,'砖厂老板','总计砖块达到10亿块','  突破1亿块砖,荣升砖厂老板'),
(6,1e9,1e11,'砖业大亨','总计砖块达到1000亿块','  突破10亿块砖,荣升砖业大亨'),
(7,1e11,1e13,'砖王','总计砖块达到10万亿块','  突破1000亿块砖,荣升砖王'),
(8,1e13,1e15,'砖帝','总计砖块达到1000万亿块','  突破10万亿块砖,荣升砖帝'),
(9,1e15,1e17,'砖神','总计砖块达到10亿亿块','  突破1000万亿块砖,荣升砖神'),
(10,1e17,9e18,'宇宙砖神','总计砖块达到900亿亿块,成为宇宙第1人','  突破10亿亿块砖,荣升宇宙砖神');

-- 玩家数据: filled by LhMUser.CreateDbUser.
CREATE TABLE user (userid TEXT PRIMARY KEY, username TEXT, birth TEXT, blockscur INTEGER,
  blocksused INTEGER, blockslost INTEGER, yuanbaocur INTEGER, yuanbaoused INTEGER, musicbk TEXT,
  musiceffect TEXT, rand1 INTEGER, rand2 INTEGER, rand3 INTEGER, rand4 INTEGER, yuanbaouid TEXT,
  yuanbaoinc REAL);
CREATE TABLE gkdata (userid TEXT, gkid TEXT, locked TEXT NOT NULL DEFAULT '0',
  trucks INTEGER NOT NULL DEFAULT 0, djbase INTEGER NOT NULL DEFAULT 0,
  djmid INTEGER NOT NULL DEFAULT 0, djtop INTEGER NOT NULL DEFAULT 0);
CREATE TABLE djdata (userid TEXT, djid TEXT, status INTEGER NOT NULL DEFAULT 0,
  fromblock INTEGER NOT NULL DEFAULT 0, fromyuanbao INTEGER NOT NULL DEFAULT 0);
CREATE TABLE msdata (userid TEXT, msid INTEGER, logtime TEXT NOT NULL DEFAULT '');
