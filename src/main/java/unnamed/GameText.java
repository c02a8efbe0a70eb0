/*
 * Holds fixed text tables for the game, all static and read in place with no methods. The arrays
 * are mutable, so any code that writes into them changes what every later reader sees.
 */
package unnamed;

public class GameText {


	/**
	 * Thirteen codes, each alone in its own one-element row. shortCodesFlat lists the same
	 * thirteen strings in the same order, and taunts has one four-line row per position.
	 */
	public static String[][] shortCodes = {{"xbc"},{"ldy"},{"sxy"},{"qkq"},{"xc"},{"qj"},{"yc"},{"jyc"},{"my"},{"lw"},{"wxf"},{"tc"},{"lll"}};
	public static String[] shortCodesFlat = {"xbc","ldy","sxy","qkq","xc","qj","yc","jyc","my","lw","wxf","tc","lll"};
	public static String[][] taunts = {
		{"你最近厉害许多呢","诶呀呀，人家出错了啦","果然我是最厉害的","哪有运气这么好的？"},
		{"让让人家嘛","这样也可以哦","多亏姐姐们让着我","咦……怎么可能"},
		{"下次我不会手下留情了","风水轮流转，我会赢回来的","这奖品一定是我的了","难道你出千……"},
		{"你怎么又赢了","能不能重来……","这是小意思","不可以作弊哦"},
		{"你好欺负人","小心出错牌","老虎不发威，当我是花猫吗","奇怪，奇怪，真奇怪…"},
		{"你赢了给我买好吃的","也给人家一张需要的嘛","谢谢大家，谢谢CCTV","这样的牌都会出现？"},
		{"恩恩，孺子可教","轻点，轻点，桌子要塌了","实力，这就是实力","你无耻的样子有我当年风范"},
		{"我出错牌了，真讨厌","都是一家人，不要这么狠啊","发财喽","这也太欺负人了吧"},
		{"我也要努力了","拿去，我有的是","承让，承让","罪过，罪过。"},
		{"再输就回家种菜了","来这套，小心牌不够数了","真想高歌一曲啊","诚信，我看不到诚信呐"},
		{"我告诉老祖宗扣你零用钱","有本事下一张你也拿走","今晚大排筵宴，我请了","欺人太甚，来人…捶背。"},
		{"我忍……","我这还有一张你要不要","咦，真的是我胜了嗳","有问题，绝对有问题"},
		{"你真是让老朽刮目相看","吃多了就和我一样没牙齿喽","看来我还是宝刀未老的嘛","大家的眼睛是雪亮的，哼…"}
	};
	static String[] endTaunts = {"我投降，输一半可不可以","不会吧，这样都可以？","我的钱，不要抢我的钱","输的连老婆本都搭进去了","啊，啊哈，输光了","早知如此，何必当时出错牌啊"};
	static String challengeFailMsg = "您没有达到胜利条件，此次挑战没有成功，您可以继续游戏或者回到主菜单";
	static String challengeDoneMsg = "您已经完成3位自选人物的挑战，您可以继续挑战剩下的人物，也可以选择已经完成的人物进行娱乐游戏";
	/**
	 * Index 0 here and in winLines is an empty entry, so the six real lines sit at 1 to 6 of each
	 * seven-element array.
	 */
	static String [] lossLines = {"","我不要明年再来过","又失败了，难道真是我技不如人","光看美女，出错牌了","此景秀丽引我忘怀了许多……牌技","此处不留爷，自有留爷处","败在这里，我不亏"};
	static String [] winLines = {"","打完，收工","此景秀丽，牌技也出众了许多","诸位姐妹多抬爱了，小胜而已","换个地方，手气会更好","前进，前进，前进进……","我是天下第一，奖品我来了……"};
	static String [] waitLines = {"快一点啦，等的花都谢了","时间宝贵，不要浪费小命","大家都在等，小心引起公愤","灰鸡都飞走了你还没出啊","体验意境也不要在这个时候","再让我们等，给你好看"};
	static String [] playLines = {"这次牌不错唉","希望你们没拿着我要的牌","这牌打得太霸道了","不会吧，丧失理智的前兆啊","你的牌给我看一眼好不……","你们先出着，我数下钱","这次麻烦大了","咦？哦？恩？……没事","打这张，还是这张呢？","这边景色独好","杀气，我感觉到了杀气","别用二筒眼神到处看"};
	static String[] itemHelpLines = {"按“#”键进入道具界面","每局每种道具只可使用一次","不可使用道具直接胡牌","自由模式中“*”键可查看胜利条件"};

}
