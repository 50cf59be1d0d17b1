import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

/**
 * The applet serves as its own animation Runnable and as its own listener for mouse, motion, key
 * and checkbox events.
 * Applet that builds an MFlength × MFwidth × MFheight block of pieces from applet parameters,
 * draws it, and plays move scripts on a background thread.
 * Implements its own threads and input listeners; drawing happens on the event thread and the
 * animation thread alike.
 */
public final class FMNPlay extends Applet implements Runnable,   MouseListener, MouseMotionListener, KeyListener,ItemListener {
    //主线程类，实现一个菜单

    private TextArea tf;//文本框
    //文本框顶上的一行
    private Label lb; //标签


    /**
     * Holds the three fill-mode radio boxes. It is shown only after F9 enables colour editing, and
     * F2 and F8 hide it again.
     */
    private  Panel     pl;                  //菜单区域
    /**
     * The fill-mode boxes share one group, so exactly one is selected; itemStateChanged maps
     * single side, same face and all sides to tcfangshi 1, 2 and 3.
     */
    private CheckboxGroup cbg=new CheckboxGroup();
    private Checkbox tcdk=new Checkbox("单块",cbg,true); //转动方式：单块
    private Checkbox tczm=new Checkbox("整面",cbg,false); //转动方式：整面
    private Checkbox tcqb=new Checkbox("全部",cbg,false); //转动方式：全体

    //颜色板
    private Panel colorpl;//颜色面板
    /**
     * Groups the 16 palette boxes so that one colour is selected at a time. init checks box 1,
     * which matches dqcolor's starting value of 1.
     */
    private CheckboxGroup colorbg=new CheckboxGroup();
    /**
     * One box per row of colors. init sets each box's background from its row, so a later change
     * to colors does not recolour the boxes.
     */
    private Checkbox[] colorbox=new Checkbox[16];
    /**
     * Shows the selected fill colour on the dqc canvas. itemStateChanged repaints the canvas
     * background when the selection changes.
     */
    private  Panel     dangqiancolorpl;             //当前颜色板
    private Canvas dqc=new Canvas();//当前笔颜色
    /**
     * Indexes a row of colors, so it starts at row 1, which is (240,0,0).
     */
    //当前点击颜色，默认为1
    private int dqcolor=1;//画笔颜色
    //填充方式
    private  int tcfangshi=1;//转层方式:单层
    //0为单块
    //显示状态
    //操作状态
    //界面状态：0为转动，1为颜色编辑，2为捆绑编辑
    private int tczhuangtai=0;//转层状态:正常
    /**
     * F9 sets this to 1. From then on the three export builders write each face's colours from the
     * current pieces instead of echoing the FaceX parameters.
     */
    private  int       tsflag=0;           //为1时面颜色从当前魔方生成
    //是否允许颜色编辑
    private int coloredit=0;//状态:0转动状态，1:前面编辑颜色状态，2：后面颜色编辑状态
    //为1时repaint和update才重画
    private int kxflag=0;//是否是母式颜色编辑

    // Geometry, matrices, display model
    // width: 宽度
    // height: 高度
    // top: 显示区域上边界
    // top: 菜单区顶
    // texttop: 文本框即彩板顶
    private int width,height,top, texttop;
    //orientation matrix
    private double da11,da12,da13, da21,da22,da23, da31,da32,da33;//旋转调整矩阵
    /**
     * m_a* is the copy of the view matrix taken at the end of init; clear copies it back into da,
     * so the reset also restores the starting tilt.
     */
    private double dda11,dda12,dda13, dda21,dda22,dda23, dda31,dda32,dda33; private double m_a11,m_a12,m_a13, m_a21,m_a22,m_a23, m_a31,m_a32,m_a33;//暂存
    /**
     * Turn matrix filled by MTurn. dbh7 applies it to the points of the group that is turning, and
     * MatrixM folds it into da for whole-puzzle rotations.
     */
    private double sa11,sa12,sa13, sa21,sa22,sa23, sa31,sa32,sa33;// 状态记录矩阵
    /**
     * Pixels per unit of projected coordinate. init sets both to half of the smaller of width-30
     * and the display height, so one unit spans half of that square.
     */
    private double factor_x,factor_y;
    /**
     * xx0 and yy0 are the screen centre of the projection, and zz0 is the viewing distance in the
     * perspective divide; xx1, yy1 and zz1 are offsets added before projecting. makepoint sets
     * defaults, and init then centres xx0 and yy0 in the display area.
     */
    private double xx0,yy0,zz0,xx1,yy1,zz1;
    // 画笔中心、放大倍数、看点
    //puzzle size along each axis
    // maxlwh: l_s,w_s,h_s中最大者,为了保存是魔方类型
    // Data for the cube in the game
    // MFlength: Size of the game field
    // MFwidth: Size of the game field
    // MFheight: Size of the game field
    // MFlength: 长
    // MFwidth: 宽
    private int MFlength,MFwidth,MFheight,maxlwh,LineW;
    //pieces
    // Cubebf: Cube的备份
    private Pice[] Cube,Cubebf;//魔方片
    // XCube: 长x宽个数
    // XCube: 可见方块在Cube中的号
    // XCubebf: XCube的备份
    private int[] XCube,XCubebf;
   // Xfenge: x坐标的剖分
   // Yfenge: y坐标的剖分
   // Zfenge: z坐标的剖分
   private double[] Xfenge,Yfenge,Zfenge;
	/**
	 * Sorted cut positions that are symmetric about 0 and shared by all three axes, built at the
	 * end of makecube. Planes are passed around as indices into this array, usually called geng.
	 */
	private double fenge[];//切割线位置
	/**
	 * Indices into fenge of the planes that split the visible pieces along the current face's
	 * axis, in order from that face inward. gouzaoyxfenge fills the first yxcengshu entries.
	 */
	private int[] yxfenge;	//有效隔层
	//layer counts
	// yxcengshu: 有效隔层个数;
	private int cengshu,yxcengshu;  
   /**
    * The point that becomes the origin. It defaults to the middle of each axis or comes from the
    * MFzhongxin values, and makecube subtracts it from every cut array.
    */
   private double zhongxinX,zhongxinY,zhongxinZ;//魔方中心坐标
	/**
	 * Gap between neighbouring pieces; also the tolerance for deciding a face is flat.
	 */
	// 方块之间的间距
	private double jianxi=0.005;//模型块间隙
	// zkuaishu: 总块数=l_s*w_s*h_s
	// zhuanceng0: 从大面开始算,第几层zhuanceng0--zhuanceng1
	// fendian0: XCube0到分点0为页面1
	// fendian1: 分点0到分点1为页面2,其余为页面3
	// zkuaishu: Sum of visible pices in this game
	// zhuanceng0: 动画转动的下层
	// zhuanceng1: 动画转动的上层
	// zongkuaishu: 魔方总块数
	// zkuaishu: 魔方总自由块数
	// zhuanceng0: 要转的层
	private int zongkuaishu,zkuaishu,zhuanceng0,zhuanceng1,fendian0,fendian1,shuxing0,shuxing1,shuxing2;
	/**
	 * With 1 every side gets a black outline and the gap jianxi is tiny (0.0001). With 0 the
	 * outlines are skipped and the gap becomes 0.005, so the gap alone shows where pieces meet.
	 */
	private int bianshuxing=1;
	/**
	 * Set in makecube: the smallest distance from the centre to a side of the box within each pair
	 * of axes, scaled and reduced by jianxi. A piece counts as visible when one of its corners
	 * lies farther than this from the matching axis.
	 */
	private double rxy,rxz,ryz;
	/**
	 * Paixu sets this to 1 when it meets a range that no plane can separate. The bind editor
	 * clears it before a trial sort and splits the new block again if the flag comes back set.
	 */
	private int paixuflag;  //排序标志
	
	/////////////////////////////////////
	//是否正在转动
	private int iszhuandong=0;
    private Point3d points[];
    /**
     * These point buffers hold at most 10 entries each, and xpoints and ypoints have the same
     * size.
     * showPice writes indices 0 to 6, so the first seven entries must hold Point3d objects before
     * any drawing.
     */
    // Temporary points
    private Point3d dd[]=new Point3d[10];//当前点
    // Temporary points
    private Point3d dc[]=new Point3d[10];//当前点
    private Point3d dt[]=new Point3d[10];//当前点
    private int xpoints[]=new int[10];//当前点
   private int ypoints[]=new int[10];//当前点
    //点击块号
    private int djhao;//点击的面的位置排序 数组
    //点击标志，0还未点击,1已经点击
    private int dianjiflag=0;//1：在面上点击 2：点在体上 
      /**
       * When 1 (parameter diraction=Y), showPice draws a marker on every stickered side. init
       * defaults it to 0.
       */
      private int diraction=1; //透视正反地
    private double sina;
    private double cosa;
    // prevx: 上一次鼠标的位置
    private int prevx,prevy;
    
    /////////////////////////////////////
    // lastY: 最后一次鼠标位置
    private int lastX, lastY;//上次点击坐标
    // lastDragY: 拖动的点
    private int lastDragX, lastDragY;
    // Data for the spinning animation
    private boolean painted;		//画完否
    // 字符串定义
    private static final String facename="UFLBRDuflbrd",colorn="0123456789abcdef",xuhao="123456789abcdefghijkl";//面,色素,序号
    /**
     * Maps the position of a face letter in "UFLBRD" to the face number that letter turns now.
     * Whole-puzzle rotations permute it so that letters follow the view; m_mianzhishi holds the
     * copy that clear restores.
     */
    private int mianzhishi[]={0,1,2,3,4,5};//记录面指示
    private int m_mianzhishi[]=new int[6];//暂存面指示
    //转速
    private int m_speedC=8;//转动速度

    /**
     * Offscreen frame of width × height, created on the first draw and reused after that. It is
     * never resized, so width and height must be final before the first frame.
     */
    private Image ogg;

    // 标题、版本说明
    private static final String
        Title="全功能不等阶魔方动画演示软件   版本 1.2",
        zuozhe="样例机构  李明",
        kunbangzhuangtai="进入捆绑面块编辑状态";

    // 按钮区域定义
    // buttonHeight: the height of the buttons
    private int buttonBar, buttonHeight, buttonWidth;
    // drawButtons: 显示按钮
    // pushed: 按钮已被按下
    private boolean drawButtons=true, pushed;
    /**
     * -1 is outside the 0 to 7 index range of buttonDescriptions, so it matches no button.
     */
    //按下的按钮
    // index of button being pushed;(-1==none)
    private int buttonPressed=-1;
    /**
     * Status texts shown by mouseMoved, indexed like the buttons. selectButton returns at most 6,
     * so only the first seven entries are reached through the button bar.
     */
    private static final String[] buttonDescriptions = {
        "初态",
        "上步",
        "反向连续演示","停止","连续演示",
        "下步",
        "最后",
        "下一序列",
    };
    /**
     * The last status text. mouseMoved compares it by reference so it does not call showStatus
     * again for the same text.
     */
    private  String    buttonDescription="";     			// the current status message
    // textHeight: 字的高度
    // Data for text
    private int textHeight, tishiHeight;
    private boolean outlined = false;
    /**
     * Formula entries per page in the right-hand column. init sets it to height/textHeight - 4,
     * which leaves room for the three indicator rows above the list and the down arrow below it.
     */
    private int lines;				//每页显示的公式行数

    //公式
    //公式页
    // 当前页
    private int gongshiye;
    private Color bgColor; // 背景色
    private Color bgColor2; // 背景色2
    private Color hlColor; // 高亮色
    private Color buttonBgColor; // 按钮面
    private Color textColor; // 文本色
    /**
     * Scratch space for the six hex digits of a colour parameter; each pair d1,d2 becomes
     * d1*16+d2. For example "ff8000" gives 255, 128, 0. A character outside colorn leaves the
     * digit from the previous parse in place.
     */
    private int[] hex = new int[6]; // 背景色对照表(红、绿、蓝、背景、文本、鼠标)
    //以下被动画线程使用
    //为0时每步显示并延时
    private int moveFlag=0;//正在转动
    private boolean hlflag; 				//选择标志
 
    //可使用序列存储数据
    // MoveNum: 动作序号
    // MoveDNum: 段序号
    // MkuohaoNum: 括号序号
    // MoveNum: 初始动作个数
    // MkuohaoNum: 初始动作括号对的个数
    private int  MoveNum=0,MoveDNum=0,MkuohaoNum=0;//复原步骤个数
    //初始动作
    private String[] Moves;//复原序列
    /**
     * One description per segment, taken from the {…} at the start of the segment, or "" when
     * there is none.
     */
    private String[] Mshuoming;//复原说明
    private int[] Mshuomingindex;//复原说明列上的下标
    /**
     * Row d holds the first move index and the first bracket index of segment d. Row d+1 marks
     * where segment d ends, so MoveDNum+1 rows are in use.
     */
    private int[][] MoveBS;//复原字数
    //初始动作括号
    private int[][] MoveKH;//复原括号
    /**
     * Holds at most 15 open brackets at once, with Mtop as the stack top; the initial-sequence and
     * formula stacks below have the same limit.
     * Each bracket stack holds 15 entries, so nesting deeper than 15 runs past the array.
     * Stack of open bracket indices; 15 slots, so at most 15 brackets can be open at once. Mtop is
     * its top index; below 0 means empty.
     */
    //存放初始动作括号的序号
    private int[] Mkuohaozhan=new int[15];//复原括号 栈存储
    private int Mtop;//复原括号 栈顶
    
    /**
     * These fields mirror the script fields for initScript. getInitMoves fills them and doInitMove
     * runs them once during init.
     */
    private int InitMoveNum=0,InitMoveDNum=0,IMkuohaoNum=0;//初始序列
    private String[] InitMoves;//初始序列
    
    private int[][] InitMoveBS;//初始序列字数
    private int[][] InitMoveKH;//初始序列括号
    private int[] IMkuohaozhan=new int[15];//初始序列括号 栈存储
    private int IMtop;//初始序列括号 栈顶
    
    // FormulaNum: 公式个数
    // FkuohaoNum: 公式括号个数
    private int FormulaNum=0,FormulaMoves=0,FkuohaoNum=0;//公式,公式复原步骤个数,
    //公式本身
    private String[] Formula;//公式
    /**
     * One description per formula from its {…}. drawShuoming shows it in place of the segment
     * description while that formula is running.
     */
    private String[] Fshuoming;//公式说明
    /**
     * Row i holds formula i's first move index and first bracket index; row i+1 marks where
     * formula i ends, so it needs FormulaNum+1 rows.
     */
    //每个公式的起始位置和起始括号序号
    private int[][] FormulaBS;//公式字数
    private int[][] FormulaKH;//公式括号
    /**
     * The bracket stack holds at most 15 entries, which limits how deeply brackets can nest.
     */
    //存放公式括号的序号
    private int[] Fkuohaozhan=new int[15];//公式括号 栈存储
    private int Ftop;//公式括号 栈顶
   
    // MoveIndex: 初始动作下标
    // FormulaIndex: 公式下标
    // Fkhindex: 公式括号下标
    // Mkhindex: 初始动作括号下标
    // Fhao: 公式号
    private int MoveIndex,FormulaIndex,Fkhindex,Mkhindex,Fhao,Mhao;//序列 公式下标，括号序号,括号字数,
    /**
     * Text of all formulas. Recording a new formula appends "&" and the recorded moves, and then
     * the whole text is parsed again by getFormula.
     */
    private String gongshi;	// 公式
    //0,未打印公式，1，已经打印公式
    private int DYgongshi;//当前执行公式
    /**
     * Length of Mtext when formula recording started; the new formula is the part of Mtext after
     * this offset.
     */
    private int GSoffset;//公式偏移量
    /**
     * Becomes 1 when a formula entry is clicked and stays 1 until the next manual turn. The click
     * stores moweiweizhi, and that next turn stores chshiweizhi.
     */
    private int shuru;//手动输入标志,0,未输入，1，已经输入
    //末尾位置
    //初始位置
    private int moweiweizhi;//末尾文本位置
    private int chshiweizhi;//初始文本位置

    //标值
    //是否动画状态
    // this is set to true when the cube is spinning
    private boolean  animating;//东西动的否
    //播放动画中的线程对象
    //动画线程
    private Thread animThread = null;//动画线里
    //方向
    //播放方向
    private int moveDir;//步骤方向  1正向、-1逆向、2 正演示
   //是一步回放
   private boolean moveOne;//单步执行
    /**
     * Loop condition in run(). It is cleared when an end is reached, after a single step, or by
     * stopAnimation.
     */
    private boolean moveAnimated;		//连续回放
    //拖动标志
    private boolean dragging;//拖动标记
  
    //镜像标志
    private boolean mirrored;//反向演示或正向演示
    //中断标志
    private boolean interrupted;//终止序列标记
   //重启标志
   private boolean restarted;//复位标记
    //是否正在执行公式
    private boolean doFormula;// 执行宏指令
  
    /**
     * True when the player last stopped at either end. startAnimation uses it to refuse stepping
     * past the end, and run() clears the highlight when it is set.
     */
    private boolean endflag;			//到头标志
   
    private boolean edited;//是否打开编辑器编辑
    private boolean FormulaDir;			//公式转动方向
    /**
     * Set to 1 when a button press finished its work at once or was refused, so mouseReleased
     * unpresses the button. It stays 0 while an animation owns the button, and run() releases the
     * button when the animation ends.
     */
    private int xianshi;//显示方向 demo 反演
    private boolean Formulaend;//宏结束标记
    private int olddir;
    // Mtext: Every step of move
    // Mtext: 操作过程程序列
    // initScript: 初始化序列
    // Discuz: 魔方吧Discuz代码
    // html: 网页html代码
    // qtcs: 其他参数
    // kunbangxinxi: 捆绑信息参数
    private String  xingxi,Mtext,initScript,Discuz,html,qtcs,kunbangxinxi;
    
   
	private static final String help = "          全功能不等阶魔方动画演示软件   版本 1.2\n"
		+ "      样例机构  李明\n"
		+ "操作方法：\n"
		+ "    将鼠标指到要转动面上，单击鼠标：\n"
		+ "    鼠标左键：逆时针转\n"
		+ "    鼠标右键：顺时针转\n"
		+ "    鼠标拖动整体转 ，不改变各面字母符号\n"
		+ "    Alt+鼠标右键整体顺时针转 改变各面字母符号\n"
		+ "    Alt+鼠标右键整体逆时针转 改变各面字母符号\n\n"
		+ "当魔方不只一层可转时：\n"
		+ "    Shift+鼠标右键第二层顺时针转\n"
		+ "    Shift+鼠标左键第二层逆时针转\n"
		+ "    Ctrl+鼠标右键一二层顺时针转\n"
		+ "    Ctrl+鼠标右键一二层逆时针转\n\n"
                +"功能键：F1---调出本帮助菜单\n" 
                +"        F2---隐藏文本框，显示魔方,在颜色编辑状态下退回到魔方转动状态。\n" 
                +"        F3---显示文本框，文本框里面输出你此前转动步骤的操作序列。这些转动步骤是经过简化的。\n" 
                +"        F4---显示文本框，文本框里面输出初始化序列。如果是随机生成的，也将生成这个魔方的步骤序列，输出的序列没有约简。\n" 
                +"        F5---显示文本框，文本框里面输出魔方吧论坛的Dizus代码，你可以将这个代码复制下来，直接发到魔方吧论坛上，在论坛上直接显示你这次整个操作的java动画过程。\n" 
                +"        F6---显示文本框，文本框里面输出html文件代码，你可以将这个代码复制下来存成扩展名为html的文件，并且把这个文件和软件带的jar文件放到同一目录，双击这个文件，用浏览器打开，就可以看到你整个操作过程的java动画。\n" 
                +"        F7---显示文本框，文本框里面输出其他参数，这个可以复制到工具软件的其他参数栏，来设置魔方初始状态。\n"
                +"        F8---作废你的操作，从头来。此时魔方回到初始化状态，并且记录的操作清空。\n"                 
                +"        F9---进入颜色编辑状态。按这键后系统将把魔方当前状态的颜色作为此后的初始颜色，并清除初始序列和之前的操作序列，此后你可以修改魔方各个块的颜色。这个功能只在工具下才能使用，发到贴子里的java动画没有这个功能。" ;
    
  /**
   * The 19 names that the exporters copy from the applet parameters. shengchengqtcs skips some of
   * them by index, so the order of this list matters.
   */
  private static final String[] paramsname={
    	"MFlength","MFwidth","MFheight","Formula","fonttype","bgcolor","butbgcolor","hlcolor","bgColor2","locked","colors","Speed","buttonbar","diraction","MFzhongxin","MFfengex","MFfengey","MFfengez","bianshuxing"
    	};
    /**
     * RGB rows addressed by a piece side's c value. The colors parameter replaces rows in order,
     * six hex digits per row, and the palette boxes take their backgrounds from here.
     */
    private int[][] colors={
            {20,20,20},
            {240,0,0},
            {255,255,255},
            {0,0,240},
            {255,240,0},
            {0,180,0},
            {240,128,0},
            {100,255,100},
            {255,120,255},
            {255,255,180},
            {50,255,255},
            {120,0,240},
            {158,158,158},
            {230,255,240},
            {240,40,140},
            {140,140,140}};
    
    // 面连接关系
    // 每条边棱的两个顶点
    private static final int[][] shuangzhoud={{0,1},{0,3},{3,2},{1,2},{1,5},{2, 6},{3, 7},{0, 4},{4, 5},{5, 6},{6, 7},{4, 7}};
    
    // 有效轴指示
    /**
     * Axis turned by each face: 0 = x, 1 = y, 2 = z; opposite faces share an axis.
     * Indexed by qh-1. Each entry is the axis that MTurn(qh) leaves fixed: 2 for qh 1 and 6, 1 for
     * qh 2 and 4, 0 for qh 3 and 5.
     * Axis for each face 0..5. Opposite faces (U/D, F/B, L/R) share one axis.
     */
    private static final int[] youxiaozhou={2, 1, 0, 1, 0, 2};
    /**
     * Paired with youxiaozhou above: the mapping is its own inverse (0↔5, 1↔3, 2↔4), and each such
     * pair shares the same youxiaozhou entry (2, 1 and 0).
     * Opposite face of each face; the pairing is its own inverse (0-5, 1-3, 2-4).
     */
    private static final int[] duimianhao={5, 3, 4, 1, 2, 0};
    
    /**
     * Twelve two-digit face pairs, the same count as shuangzhoud; no string pairs a face with its
     * duimianhao partner.
     */
    // 12条边棱所在的两个面
    private static final String[] shuangzhou={"01", "02", "03", "04", "14","34", "23", "12", "15", "45", "35", "25"};
    /**
     * Row i lists four face numbers and never contains i itself or duimianhao[i]; for example, row
     * 0 omits 0 and 5.
     * For each face, its four side faces in cyclic order. qlunhuancz and qlunhuanczf shift
     * mianzhishi around this cycle.
     */
    private int[][] mianlh={{1,2,3,4},{2,0,4,5},{3,0,1,5},{4,0,2,5},{1,0,3,5},{1,4,3,2}};

    /**
     * Sets the projection constants and resets the view matrix da to the identity. init calls it
     * before makecube and later replaces xx0, yy0 and the scale factors using the applet size.
     */
    void makepoint() {
    	
        xx0=0;
        yy0=0;
        zz0=4;
        factor_x=35;
        factor_y=35;
        xx1=0;
        yy1=0;
        zz1=0.3;
       da11 = 1;da12 = 0;da13 = 0;
    	da21 = 0;da22 = 1;da23 = 0;
    	da31 = 0;da32 = 0;da33 = 1;
    	}
    	

	/**
	 * Lays out every piece from the cut arrays. It centres and scales the coordinates, decides
	 * which pieces can be seen, and rebuilds fenge as one symmetric list of cut planes. It needs
	 * MFlength, MFwidth, MFheight, the cut arrays, zhongxin*, zongkuaishu and jianxi to be set
	 * first.
	 */
	void makecube() {
		int i, j, k, t;
		double maxr2, r2a, r2b, r2c, r2d, r2e, r2f, r2g, maxR;
		Cube = new Pice[MFwidth * MFlength * MFheight];
		// Per-piece rows from the bind parameter: [0] is 0 for a piece absorbed into a bound
		// block, and [1..3] are the spans in cells along x, y and z. Absorbed pieces never become
		// visible here.
		int flag[][] = madekbxx();

		iszhuandong = 0;
		// rxy starts as the distance from the centre to the high x bound and shrinks to the
		// nearest of the four x and y bounds. rxz and ryz do the same for their own pair of axes.
		rxy = Xfenge[MFlength] - zhongxinX;
		if ((zhongxinX - Xfenge[0]) < rxy) {
			rxy = zhongxinX - Xfenge[0];
		}
		if (zhongxinY - Yfenge[0] < rxy) {
			rxy = zhongxinY - Yfenge[0];
		}
		if ((Yfenge[MFwidth] - zhongxinY) < rxy) {
			rxy = Yfenge[MFwidth] - zhongxinY;
		}
		rxz = Xfenge[MFlength] - zhongxinX;
		if ((zhongxinX - Xfenge[0]) < rxz) {
			rxz = zhongxinX - Xfenge[0];
		}
		if ((zhongxinZ - Zfenge[0]) < rxz) {
			rxz = zhongxinZ - Zfenge[0];
		}
		if ((Zfenge[MFheight] - zhongxinZ) < rxz) {
			rxz = Zfenge[MFheight] - zhongxinZ;
		}
		ryz = Yfenge[MFwidth] - zhongxinY;
		if ((zhongxinY - Yfenge[0]) < ryz) {
			ryz = zhongxinY - Yfenge[0];
		}
		if ((zhongxinZ - Zfenge[0]) < ryz) {
			ryz = zhongxinZ - Zfenge[0];
		}
		if ((Zfenge[MFheight] - zhongxinZ) < ryz) {
			ryz = Zfenge[MFheight] - zhongxinZ;
		}
		// Shifts the cuts so the chosen centre becomes the origin. Everything after this,
		// including fenge's symmetry and the sign tests in whatmian and getminse, relies on the
		// centre being at 0.
		for (i = 0; i <= MFlength; i++)
			Xfenge[i] = Xfenge[i] - zhongxinX;
		for (i = 0; i <= MFwidth; i++)
			Yfenge[i] = Yfenge[i] - zhongxinY;
		for (i = 0; i <= MFheight; i++)
			Zfenge[i] = Zfenge[i] - zhongxinZ;

		// maxr2 becomes the largest squared distance among the eight box corners. Dividing by its
		// root puts every corner on or inside the unit sphere, which is why later code can use 2
		// as "beyond any coordinate". Example 3×3×3 with cuts 0..3: corners at ±1.5, maxR = √6.75
		// ≈ 2.598, and the inner cuts become ±0.192.
		maxr2 = Xfenge[0] * Xfenge[0] + Yfenge[0] * Yfenge[0] + Zfenge[0] * Zfenge[0];
		r2a = Xfenge[MFlength] * Xfenge[MFlength] + Yfenge[0] * Yfenge[0] + Zfenge[0] * Zfenge[0];

		if (r2a > maxr2)
			maxr2 = r2a;
		r2b = Xfenge[0] * Xfenge[0] + Yfenge[MFwidth] * Yfenge[MFwidth] + Zfenge[0] * Zfenge[0];
		if (r2b > maxr2)
			maxr2 = r2b;
		r2c = Xfenge[MFlength] * Xfenge[MFlength] + Yfenge[MFwidth] * Yfenge[MFwidth] + Zfenge[0] * Zfenge[0];
		if (r2c > maxr2)
			maxr2 = r2c;
		r2d = Xfenge[0] * Xfenge[0] + Yfenge[0] * Yfenge[0] + Zfenge[MFheight] * Zfenge[MFheight];
		if (r2d > maxr2)
			maxr2 = r2d;
		r2e = Xfenge[MFlength] * Xfenge[MFlength] + Yfenge[0] * Yfenge[0] + Zfenge[MFheight] * Zfenge[MFheight];
		if (r2e > maxr2)
			maxr2 = r2e;
		r2f = Xfenge[0] * Xfenge[0] + Yfenge[MFwidth] * Yfenge[MFwidth] + Zfenge[MFheight] * Zfenge[MFheight];
		if (r2f > maxr2)
			maxr2 = r2f;
		r2g = Xfenge[MFlength] * Xfenge[MFlength] + Yfenge[MFwidth] * Yfenge[MFwidth] + Zfenge[MFheight] * Zfenge[MFheight];

		if (r2g > maxr2)
			maxr2 = r2g;
		maxR = Math.sqrt(maxr2);

		for (i = 0; i <= MFlength; i++)
			Xfenge[i] = Xfenge[i] / maxR;
		for (i = 0; i <= MFwidth; i++)
			Yfenge[i] = Yfenge[i] / maxR;
		for (i = 0; i <= MFheight; i++)
			Zfenge[i] = Zfenge[i] / maxR;

		// The radii are scaled like the coordinates and then reduced by the gap. Corners on the
		// outer surface sit jianxi inside the bound, so after this reduction they still test as
		// outside the circle.
		rxy = rxy / maxR - jianxi;
		rxz = rxz / maxR - jianxi;
		ryz = ryz / maxR - jianxi;

		for (i = 0; i < MFheight; i++)
			for (j = 0; j < MFwidth; j++)
				for (t = 0; t < MFlength; t++) {
					// Index layout: x changes fastest, then y, then z. chaifen, madekbxx, the bind
					// editor and shengchengkunbang decode indices with the same formula. Example
					// 3×3×3: cell (x1, y2, z0) is 0*9 + 3*2 + 1 = 7.
					k = i * MFlength * MFwidth + MFlength * j + t;
					Cube[k] = new Pice();
					// Corners 0 to 3 lie on the low z side and corners 4 to 7 on the high z side.
					// Each ring goes x-low/y-low, x-high, both high, y-high. jianxi moves every
					// corner inward so neighbouring pieces leave a gap, and Facesy depends on this
					// numbering.
					Cube[k].p[0].x = Xfenge[t] + jianxi;

					Cube[k].p[0].y = Yfenge[j] + jianxi;

					Cube[k].p[0].z = Zfenge[i] + jianxi;

					Cube[k].p[1].x = Xfenge[t + flag[k][1]] - jianxi;

					Cube[k].p[1].y = Yfenge[j] + jianxi;

					Cube[k].p[1].z = Zfenge[i] + jianxi;

					Cube[k].p[2].x = Xfenge[t + flag[k][1]] - jianxi;

					Cube[k].p[2].y = Yfenge[j + flag[k][2]] - jianxi;

					Cube[k].p[2].z = Zfenge[i] + jianxi;

					Cube[k].p[3].x = Xfenge[t] + jianxi;

					Cube[k].p[3].y = Yfenge[j + flag[k][2]] - jianxi;

					Cube[k].p[3].z = Zfenge[i] + jianxi;

					Cube[k].p[4].x = Xfenge[t] + jianxi;

					Cube[k].p[4].y = Yfenge[j] + jianxi;

					Cube[k].p[4].z = Zfenge[i + flag[k][3]] - jianxi;

					Cube[k].p[5].x = Xfenge[t + flag[k][1]] - jianxi;

					Cube[k].p[5].y = Yfenge[j] + jianxi;

					Cube[k].p[5].z = Zfenge[i + flag[k][3]] - jianxi;

					Cube[k].p[6].x = Xfenge[t + flag[k][1]] - jianxi;

					Cube[k].p[6].y = Yfenge[j + flag[k][2]] - jianxi;

					Cube[k].p[6].z = Zfenge[i + flag[k][3]] - jianxi;

					Cube[k].p[7].x = Xfenge[t] + jianxi;

					Cube[k].p[7].y = Yfenge[j + flag[k][2]] - jianxi;

					Cube[k].p[7].z = Zfenge[i + flag[k][3]] - jianxi;

					// A side gets a sticker when it lies on the outer bound. The span from flag
					// decides whether a piece's high side reaches that bound. mian keeps the face
					// number 1 to 6 for good, while c holds the colour, which editing may change
					// later.
					if (i == 0) {
						Cube[k].c[0] = 1;
						Cube[k].mian[0] = 1;
					}
					if ((i + flag[k][3]) == MFheight) {
						Cube[k].c[5] = 6;
						Cube[k].mian[5] = 6;
					}
					if (j == 0) {
						Cube[k].c[1] = 2;
						Cube[k].mian[1] = 2;
					}
					if ((j + flag[k][2]) == MFwidth) {
						Cube[k].c[3] = 4;
						Cube[k].mian[3] = 4;
					}
					if (t == 0) {
						Cube[k].c[2] = 3;
						Cube[k].mian[2] = 3;
					}
					if ((t + flag[k][1]) == MFlength) {
						Cube[k].c[4] = 5;
						Cube[k].mian[4] = 5;
					}
					// A piece becomes visible if any corner lies farther from some axis than the
					// matching radius. Pieces that sit inside all three circles keep sx 0 and
					// never enter XCube.
					for (int m = 0; m < 8; m++) {
						if (Cube[k].sx == 0) {
							if ((Cube[k].p[m].x * Cube[k].p[m].x + Cube[k].p[m].y * Cube[k].p[m].y) > rxy * rxy
									&& flag[k][0] == 1) {
								Cube[k].sx = 1;
							}
							if ((Cube[k].p[m].x * Cube[k].p[m].x + Cube[k].p[m].z * Cube[k].p[m].z) > rxz * rxz
									&& flag[k][0] == 1) {
								Cube[k].sx = 1;
							}
							if ((Cube[k].p[m].y * Cube[k].p[m].y + Cube[k].p[m].z * Cube[k].p[m].z) > ryz * ryz
									&& flag[k][0] == 1) {
								Cube[k].sx = 1;
							}
						}
					}

					// The spans are kept on the piece so that chaifen can split the block again
					// and shengchengkunbang can write it back out.
					Cube[k].xgs = flag[k][1];
					Cube[k].ygs = flag[k][2];
					Cube[k].zgs = flag[k][3];
				}
		// XCube lists the visible piece numbers in index order. Paixu later reorders it in place
		// for drawing.
		zkuaishu = 0;
		for (i = 0; i < MFwidth * MFlength * MFheight; i++) {
			if (Cube[i].sx == 1) {
				zkuaishu++;
			}
		}

		XCube = new int[zkuaishu];
		j = 0;
		for (i = 0; i < MFwidth * MFlength * MFheight; i++) {
			if (Cube[i].sx == 1) {
				XCube[j] = i;
				j++;
			}
		}

		// Merge the inner cut positions of all three axes into one ascending list
		fenge = new double[MFlength + MFwidth + MFheight + 3];
		double tmin;
		int ia = 1;
		int ib = 1;
		int ic = 1;
		int kk = 0;
		int over_flag = 0;

		do {

			// 2 is larger than any scaled coordinate, so it stands for "no candidate yet" while
			// the smallest next inner cut across the three axes is found.
			tmin = 2;
			if (ia < MFlength) {
				if (tmin > Xfenge[ia]) {
					tmin = Xfenge[ia];
				}
			}

			if (ib < MFwidth) {
				if (tmin > Yfenge[ib]) {
					tmin = Yfenge[ib];
				}
			}
			if (ic < MFheight) {
				if (tmin > Zfenge[ic]) {
					tmin = Zfenge[ic];
				}
			}
			fenge[kk] = tmin;
			kk++;
			// Each axis whose next cut matches the emitted value within jianxi moves on, so cuts
			// that coincide on two or three axes produce a single entry. The loop ends once all
			// three pointers are past their last inner cut.
			if (ia < MFlength) {
				if (Math.abs(Xfenge[ia] - tmin) < jianxi) {
					ia++;
				}
			}
			if (ib < MFwidth) {
				if (Math.abs(Yfenge[ib] - tmin) < jianxi) {
					ib++;
				}
			}
			if (ic < MFheight) {

				if (Math.abs(Zfenge[ic] - tmin) < jianxi) {
					ic++;
				}
			}
			if (ia >= MFlength && ib >= MFwidth && ic >= MFheight) {

				over_flag = 1;
			}
		} while (over_flag == 0);

		// cengshu is now the number of distinct inner cut positions over all axes.
		cengshu = kk;

		double zhong_f[] = new double[cengshu + 2];

		// Finds the entry closest to zero. On a tie the first one is kept, because the comparison
		// is strict.
		tmin = 2;
		int zhong = 0;
		for (int ki = 0; ki < cengshu; ki++) {
			if (Math.abs(fenge[ki]) < tmin) {
				zhong = ki;
				tmin = Math.abs(fenge[ki]);
			}
		}

		// Walk outwards from the cut nearest the centre, collecting distinct distances
		int z1 = zhong + 1;
		int z2 = zhong;
		kk = 0;
		over_flag = 0;

		do {

			tmin = 2;
			if (z2 >= 0) {
				if (tmin > Math.abs(fenge[z2])) {
					tmin = Math.abs(fenge[z2]);
				}
			}

			if (z1 < cengshu) {
				if (tmin > Math.abs(fenge[z1])) {
					tmin = Math.abs(fenge[z1]);
				}
			}

			// zhong_f collects the distinct absolute distances in rising order, walking both ways
			// from the centre. A plane and its mirror image within jianxi of each other count
			// once.
			zhong_f[kk] = tmin;
			kk++;
			if (z2 >= 0) {
				if (Math.abs(Math.abs(fenge[z2]) - tmin) < jianxi) {
					z2--;
				}
			}
			if (z1 < cengshu) {
				if (Math.abs(Math.abs(fenge[z1]) - tmin) < jianxi) {
					z1++;
				}
			}

			if (z2 < 0 && z1 >= cengshu) {
				over_flag = 1;
			}
		} while (over_flag == 0);

		// Rebuild the cut list mirrored around the centre
		if (zhong_f[0] < jianxi) {
			// A cut through the centre keeps one entry at 0 and mirrors the rest, so kk distances
			// give 2kk-1 planes; otherwise they give 2kk planes. Example 3×3×3: the single
			// distance 0.192 gives fenge = [-0.192, 0.192]. As a result every plane's mirror image
			// is in the list, and one list serves all axes.
			cengshu = kk * 2 - 1;
			fenge = new double[cengshu];
			fenge[kk - 1] = zhong_f[0];
			for (i = 1; i < kk; i++) {
				fenge[kk - 1 + i] = zhong_f[i];
				fenge[kk - 1 - i] = -zhong_f[i];
			}

		} else {
			cengshu = kk * 2;
			fenge = new double[cengshu];
			for (i = 0; i < kk; i++) {
				fenge[kk + i] = zhong_f[i];
				fenge[kk - 1 - i] = -zhong_f[i];
			}
		}

	}

    /**
     * Classifies visible piece XCube[duan] against plane coordinate geng on axis zhou (0 x, 1 y, 2
     * z). It returns 0 when no corner lies below geng, 1 when every corner does, and 2 when
     * corners lie on both sides. Paixu, qiefen and isqiefen all treat 2 as "this plane cuts the
     * piece".
     */
    int KuaiPanDuan(int duan, int zhou, double geng) {
        int i, jj, kk, flag;
        flag = 2;
        if (zhou == 0) {
            jj = 0;
            kk = 0;
            for (i = 0; i < 8; i++) {
                if (Cube[XCube[duan]].p[i].x < geng) {
                    jj++;
                } else {
                    kk++;
                }
            }
            if (jj == 0) {
                flag = 0;
            }
            if (kk == 0) {
                flag = 1;
            }
        } else if (zhou == 1) {
            jj = 0;
            kk = 0;
            for (i = 0; i < 8; i++) {
                if (Cube[XCube[duan]].p[i].y < geng) {
                    jj++;
                } else {
                    kk++;
                }
            }
            if (jj == 0) {
                flag = 0;
            }
            if (kk == 0) {
                flag = 1;
            }
        } else {
            jj = 0;
            kk = 0;
            for (i = 0; i < 8; i++) {
                if (Cube[XCube[duan]].p[i].z < geng) {
                    jj++;
                } else {
                    kk++;
                }
            }
            if (jj == 0) {
                flag = 0;
            }
            if (kk == 0) {
                flag = 1;
            }
        }
        return flag;
    }

    /**
     * Tells which side of plane fenge[geng] on axis zhou the viewer is on. It builds a small
     * triangle in the plane, turns it with sa when flag is 1, applies da, projects it and runs
     * showPice's winding test. Facesy winds every side so that its right-hand normal points into
     * the piece, while this triangle's normal points along +axis. A true result therefore means
     * the viewer is on the low side of the plane.
     */
    boolean mianxianshi(int zhou, int geng, int flag) {
        int i;

        Point3d[] a = new Point3d[3];
        Point3d b0, b1, b2, b3;
        b0 = new Point3d();
        b1 = new Point3d();
        b2 = new Point3d();
        b3 = new Point3d();

        for (i = 0; i < 3; i++) {
            a[i] = new Point3d();
        }

        // The triangle uses the point where the plane meets the axis plus points 0.5 along the two
        // other axes. The y case orders them z then x, so in all three cases the right-hand normal
        // points along the positive axis.
        if (zhou == 0) {
            for (i = 0; i < 3; i++) {
                a[i].x = fenge[geng];
            }
            a[0].y = 0;
            a[0].z = 0;
            a[1].y = 0.5;
            a[1].z = 0;
            a[2].y = 0;
            a[2].z = 0.5;
        } else if (zhou == 1) {
            for (i = 0; i < 3; i++) {
                a[i].y = fenge[geng];
            }
            a[0].x = 0;
            a[0].z = 0;
            a[2].x = 0.5;
            a[2].z = 0;
            a[1].x = 0;
            a[1].z = 0.5;
        } else {
            for (i = 0; i < 3; i++) {
                a[i].z = fenge[geng];
            }
            a[0].x = 0;
            a[0].y = 0;
            a[1].x = 0.5;
            a[1].y = 0;
            a[2].x = 0;
            a[2].y = 0.5;

        }
        // Paixu passes flag 1 for ranges inside the turning group, so the plane is tested where
        // the turn has moved it.
        if (flag == 1) {
            dbh7(b3, a[0]);
            dbh3(b0, b3);
            dbh7(b3, a[1]);
            dbh3(b1, b3);
            dbh7(b3, a[2]);
            dbh3(b2, b3);
        } else {
            dbh3(b0, a[0]);
            dbh3(b1, a[1]);
            dbh3(b2, a[2]);
        }

        double x0 = dbh5xx(b0);
        double y0 = dbh5yy(b0);
        double x1 = dbh5xx(b1);
        double y1 = dbh5yy(b1);
        double x2 = dbh5xx(b2);
        double y2 = dbh5yy(b2);

        // Orientation of the projected triangle tells which side of the plane faces the viewer
        int ans = (((x0 * y1) + (y0 * x2) + (x1 * y2) - (y1 * x2) - (x0 * y2) - (y0 * x1)) <= 0) ? 1 : 0;
        return ans == 1;
    }

    /**
     * Orders XCube[dxx..dyy) for back-to-front painting by splitting it again and again with cut
     * planes. Each piece group that lies farther from the viewer goes in front of the other group.
     * flag is passed on to mianxianshi. Pending ranges sit on an explicit stack of at most 60, and
     * the scratch buffers are the size of the whole range.
     */
    void Paixu(int dxx, int dyy, int flag) {
        int dx, sx, sy, geng;
        int[] dr = new int[60];
        int[] dl = new int[60];
        int[] duanxx = new int[dyy - dxx];
        int[] duanyy = new int[dyy - dxx];

        // Ranges of XCube still to be split are kept on an explicit stack
        int top = 0;
        dr[0] = dxx;
        dl[0] = dyy;
        int duan = 0;
        // The half-open range dr[top]..dl[top] is on top of the stack. A range of one piece is
        // already ordered and is popped.
        while (top >= 0) {
            if ((dl[top] - dr[top]) == 1) {
                top--;
                continue;
            }
            int flag1 = 0; 
            // Uses the first plane, in axis order and then fenge order, that cuts no piece and
            // leaves both sides non-empty. The break on a piece that straddles the plane leaves
            // duan at 2, which rejects the plane.
            outloop: for (int zhou = 0; zhou < 3; zhou++) {
                for (geng = 0; geng < cengshu; geng++) {
                    sx = 0;
                    sy = 0;
                    for (dx = dr[top]; dx < dl[top]; dx++) {
                        duan = KuaiPanDuan(dx, zhou, fenge[geng]);
                        if (duan == 2) {
                            break;
                        }
                        if (duan == 0) {
                            duanxx[sx] = XCube[dx];
                            sx++;
                        } else if (duan == 1) {
                            duanyy[sy] = XCube[dx];
                            sy++;
                        }
                    }
                    if (!((duan == 2) || (sx == 0) || (sy == 0))) {
                        int ff = 0;
                        // When the viewer is on the low side, the high-side pieces (duanxx) are
                        // farther and are written first; otherwise the low-side pieces go first.
                        if (mianxianshi(zhou, geng, flag)) {
                            for (dx = 0; dx < sx; dx++) {
                                XCube[dr[top] + dx] = duanxx[dx];
                            }
                            for (dx = 0; dx < sy; dx++) {
                                XCube[dr[top] + sx + dx] = duanyy[dx];
                            }
                            // The range is split at the group boundary. The first part stays at
                            // top-1 and the second part is pushed, so the second part is split
                            // next.
                            top++;
                            dl[top] = dl[top - 1];
                            dl[top - 1] = dr[top - 1] + sx;
                            dr[top] = dr[top - 1] + sx;
                            ff = 1;
                        } else {
                            for (dx = 0; dx < sy; dx++) {
                                XCube[dr[top] + dx] = duanyy[dx];
                            }
                            for (dx = 0; dx < sx; dx++) {
                                XCube[dr[top] + sy + dx] = duanxx[dx];
                            }
                            top++;
                            dl[top] = dl[top - 1];
                            dl[top - 1] = dr[top - 1] + sy;
                            dr[top] = dr[top - 1] + sy;
                            ff = 1;
                        }
                        if (ff == 1) {
                            flag1 = 1;
                            break outloop;
                        }
                    }
                }
            }
            // No plane separates this range, so all splitting stops. The ranges still on the stack
            // keep their current order, and paixuflag reports the failure.
            if (flag1 == 0) {
                paixuflag = 1;
                top = -1;
            }
        }
    }

    /**
     * Makes one split of XCube[a1..a2) by plane geng on axis zhou, using the same rule as a Paixu
     * step without the turn matrix. It returns the index where the second group starts, or 0 when
     * the plane cuts a piece or leaves one side empty. Example: a1 0 and 9 of 20 pieces on the
     * high side with the viewer on the low side, so those 9 move to the front and 9 is returned.
     */
    int qiefen(int a1, int a2, int zhou, int geng) {
        int aa1, aa3, aa4, ff, i, jj;
        ff = 0;
        int[] duanxx = new int[a2 - a1];
        int[] duanyy = new int[a2 - a1];
        aa3 = 0;
        aa4 = 0;
        aa1 = 2;
        for (jj = a1; jj < a2; jj++) {
            aa1 = KuaiPanDuan(jj, zhou, fenge[geng]);
            if (aa1 == 2) {
                break;
            }
            if (aa1 == 0) {
                duanxx[aa3] = XCube[jj];
                aa3++;
            } else if (aa1 == 1) {
                duanyy[aa4] = XCube[jj];
                aa4++;
            }
        }
        if (!((aa1 == 2) || (aa3 == 0) || (aa4 == 0))) {
            if (mianxianshi(zhou, geng, 0)) {
                for (i = 0; i < aa3; i++) {
                    XCube[a1 + i] = duanxx[i];
                }
                for (i = 0; i < aa4; i++) {
                    XCube[a1 + aa3 + i] = duanyy[i];
                }
                ff = a1 + aa3;
            } else {
                for (i = 0; i < aa4; i++) {
                    XCube[a1 + i] = duanyy[i];
                }
                for (i = 0; i < aa3; i++) {
                    XCube[a1 + aa4 + i] = duanxx[i];
                }
                ff = a1 + aa4;
            }
        }
        return (ff);
    }

    /**
     * True when plane geng on axis zhou splits all visible pieces without cutting any and leaves
     * pieces on both sides, so it can serve as a layer boundary right now.
     */
    boolean isqiefen(int zhou, int geng) {
        int aa1, aa2;
        boolean c = false;
        aa1 = 0;
        aa2 = 0;
        int duan = 2;
        for (int i = 0; i < zkuaishu; i++) {
            duan = KuaiPanDuan(i, zhou, fenge[geng]);
            if (duan == 2) {
                break;
            }
            if (duan == 0) {
                aa1++;
            } else if (duan == 1) {
                aa2++;
            }
        }
        if ((duan != 2) && (aa1 != 0) && (aa2 != 0)) {
            c = true;
        }
        return c;
    }

	/**
	 * Corner indices of each face, matching the corner layout in chaifen: face 0 is low z, 5 high
	 * z, 1 low y, 3 high y, 2 low x, 4 high x.
	 * Each face lists four corner indices into p[8], in the winding order the culling test in
	 * showPice depends on.
	 */
	// Define the faces of Cube
	private static final int[][] Facesy = {{0, 1, 2, 3}, {4, 5, 1, 0}, {7, 4, 0, 3}, {6, 7, 3, 2}, {5, 6, 2, 1},
			{4, 7, 6, 5}};

	/**
	 * Finds, for face 0 to 5, the coordinate along that face's axis of the stickered piece sides
	 * that lie flat across the axis. It takes the one nearest the centre on the face's side: the
	 * smallest positive value for faces 3, 4 and 5, the largest negative value for 0, 1 and 2. If
	 * none is found, the starting value ±2 comes back. gouzaoyxfenge uses the result as the face's
	 * outer bound.
	 */
	double getminse(int face){
		double limit = -2;
		if(face > 2){
			limit = 2;
		}
		if(face < 6){
			switch(face){
			case 1:case 3:
				for(int cube=0; cube<zkuaishu; cube++){
					for(int judge=0; judge<6; judge++){
						if(Cube[XCube[cube]].mian[judge] != 0){
							double lengthsquare = (Cube[XCube[cube]].p[Facesy[judge][1]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)*
								(Cube[XCube[cube]].p[Facesy[judge][1]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)+
								(Cube[XCube[cube]].p[Facesy[judge][2]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)*
								(Cube[XCube[cube]].p[Facesy[judge][2]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)+
								(Cube[XCube[cube]].p[Facesy[judge][3]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)*
								(Cube[XCube[cube]].p[Facesy[judge][3]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y);
							// A side lies flat across the axis when the combined spread of its
							// four corners along that axis is below jianxi/2; sides standing along
							// the axis fail this test and are skipped.
							if(Math.sqrt(lengthsquare) < jianxi/2){
								if(face == 3){
									if(limit > Cube[XCube[cube]].p[Facesy[judge][0]].y && Cube[XCube[cube]].p[Facesy[judge][0]].y>0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].y;
									}
								
								}else{
									if(limit<Cube[XCube[cube]].p[Facesy[judge][0]].y && Cube[XCube[cube]].p[Facesy[judge][0]].y<0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].y;
									}
								}
							}
						}
					}
				}
				break;
			case 2:case 4:
				for(int cube=0; cube<zkuaishu; cube++){
					for(int judge=0; judge<6; judge++){
						if(Cube[XCube[cube]].mian[judge] != 0){
							double lengthsquare =
								(Cube[XCube[cube]].p[Facesy[judge][1]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)*
								(Cube[XCube[cube]].p[Facesy[judge][1]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)+
								(Cube[XCube[cube]].p[Facesy[judge][2]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)*
								(Cube[XCube[cube]].p[Facesy[judge][2]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)+
								(Cube[XCube[cube]].p[Facesy[judge][3]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)*
								(Cube[XCube[cube]].p[Facesy[judge][3]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x);
							if(Math.sqrt(lengthsquare) < jianxi/2){
								if(face == 4){
									if(limit > Cube[XCube[cube]].p[Facesy[judge][0]].x && Cube[XCube[cube]].p[Facesy[judge][0]].x>0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].x;
									}
								}else{
									if(limit<Cube[XCube[cube]].p[Facesy[judge][0]].x && Cube[XCube[cube]].p[Facesy[judge][0]].x<0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].x;
									}
								}
							}
						}
					}
				}
				break;
			case 0: case 5:
				for(int cube=0; cube<zkuaishu; cube++){
					for(int judge=0; judge<6; judge++){
						if(Cube[XCube[cube]].mian[judge] != 0){
							double lengthsquare = (Cube[XCube[cube]].p[Facesy[judge][1]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)*
								(Cube[XCube[cube]].p[Facesy[judge][1]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)+
								(Cube[XCube[cube]].p[Facesy[judge][2]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)*
								(Cube[XCube[cube]].p[Facesy[judge][2]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)+
								(Cube[XCube[cube]].p[Facesy[judge][3]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)*
								(Cube[XCube[cube]].p[Facesy[judge][3]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z);
							if(Math.sqrt(lengthsquare) < jianxi/2){
								if(face == 5){
									if(limit > Cube[XCube[cube]].p[Facesy[judge][0]].z && Cube[XCube[cube]].p[Facesy[judge][0]].z>0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].z;
									}
								}else{
									if(limit<Cube[XCube[cube]].p[Facesy[judge][0]].z && Cube[XCube[cube]].p[Facesy[judge][0]].z<0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].z;
									}
								}
							}
						}
					}
				}
				break;
			}
		}
		return limit;
	}
	/**
	 * Works out which side of the whole puzzle a piece side faces now. It finds the axis along
	 * which the side's four corners agree (spread under 2*jianxi) and reads the sign of that
	 * coordinate: x gives 2 or 4, y gives 1 or 3, z gives 0 or 5. It returns 10 when no axis fits.
	 */
	int whatmian(int cube, int face){
		int exist = 10;
		double xjudge = (Cube[cube].p[Facesy[face][1]].x-Cube[cube].p[Facesy[face][0]].x)*
		(Cube[cube].p[Facesy[face][1]].x-Cube[cube].p[Facesy[face][0]].x)+
		(Cube[cube].p[Facesy[face][2]].x-Cube[cube].p[Facesy[face][0]].x)*
		(Cube[cube].p[Facesy[face][2]].x-Cube[cube].p[Facesy[face][0]].x)+
		(Cube[cube].p[Facesy[face][3]].x-Cube[cube].p[Facesy[face][0]].x)*
		(Cube[cube].p[Facesy[face][3]].x-Cube[cube].p[Facesy[face][0]].x);
		if(Math.sqrt(xjudge) < jianxi*2){
			int tf = 0;
			if(Cube[cube].p[Facesy[face][0]].x>0){
				tf = 4;
			}else{
				tf = 2;
			}
			return tf;
		}
		double yjudge = (Cube[cube].p[Facesy[face][1]].y-Cube[cube].p[Facesy[face][0]].y)*
		(Cube[cube].p[Facesy[face][1]].y-Cube[cube].p[Facesy[face][0]].y)+
		(Cube[cube].p[Facesy[face][2]].y-Cube[cube].p[Facesy[face][0]].y)*
		(Cube[cube].p[Facesy[face][2]].y-Cube[cube].p[Facesy[face][0]].y)+
		(Cube[cube].p[Facesy[face][3]].y-Cube[cube].p[Facesy[face][0]].y)*
		(Cube[cube].p[Facesy[face][3]].y-Cube[cube].p[Facesy[face][0]].y);
		if(Math.sqrt(yjudge) < jianxi*2){
			int tf = 0;
			if(Cube[cube].p[Facesy[face][0]].y>0){
				tf = 3;
			}else{
				tf = 1;
			}
			return tf;
		}
		double zjudge = (Cube[cube].p[Facesy[face][1]].z-Cube[cube].p[Facesy[face][0]].z)*
		(Cube[cube].p[Facesy[face][1]].z-Cube[cube].p[Facesy[face][0]].z)+
		(Cube[cube].p[Facesy[face][2]].z-Cube[cube].p[Facesy[face][0]].z)*
		(Cube[cube].p[Facesy[face][2]].z-Cube[cube].p[Facesy[face][0]].z)+
		(Cube[cube].p[Facesy[face][3]].z-Cube[cube].p[Facesy[face][0]].z)*
		(Cube[cube].p[Facesy[face][3]].z-Cube[cube].p[Facesy[face][0]].z);
		if(Math.sqrt(zjudge) < jianxi*2){
			int tf = 0;
			if(Cube[cube].p[Facesy[face][0]].z>0){
				tf = 5;
			}else{
				tf = 0;
			}
			return tf;
		}
		return exist;
	}
//collects the cut layers between the given face and its opposite face
	void gouzaoyxfenge(int face)
{
	// yxfenge is sized for every plane in fenge, but only the first yxcengshu entries are valid
	// after this call.
	yxfenge = new int[cengshu];
	int i = 0;
	int f = 0;
	f = youxiaozhou[face];
	// fadui is the face's own sticker plane and fanxiang the opposite face's. Only planes strictly
	// between the two can bound a turning layer.
	double fadui =getminse(face);
	double fanxiang =getminse(duimianhao[face]);
	int yxn = 0;

	// For a low-side face the code skips the planes below the face and walks upward; for a
	// high-side face it walks downward. Either way yxfenge lists planes by distance from the face,
	// so yxfenge[k-1] bounds the first k layers. Example 3×3×3, face 5: fenge [-0.192, 0.192]
	// gives yxfenge {1, 0} and yxcengshu 2.
	if(fadui < 0){i = 0;
		boolean judge = false;
		while(!judge){if(i < cengshu){if(fenge[i] < fadui){i++;}
				else{judge = true;}
			}else{
				judge = true;
			}
		}
		judge = false;
		while(!judge){if(i<cengshu){if(fenge[i] < fanxiang){double yxf = fenge[i];
					// Planes that would cut a piece, such as one crossing a block bound over
					// several cells, are left out, so the layers that can turn follow the current
					// pieces.
					if(isqiefen(f, i)){yxfenge[yxn] = i; yxn++;}i++;}
				else{
					judge = true;
				}
			}else{
				judge = true;
			}
		}
	}else{
		i=cengshu-1;
		boolean judge = false;
		while(!judge){
			if(i>=0){
				if(fadui < fenge[i]){i--;
			}else{
				judge = true;
			}
			}else{
				judge = true;
			}
		}
		judge = false;
		while(!judge){
			if(i>=0){
				if(fenge[i] > fanxiang){
					double yxf = fenge[i];
					if(isqiefen(f, i)){
						yxfenge[yxn] = i;
						yxn++;
					}
					i--;
				}else{
				judge = true;
				}
			}else{
				judge = true;
			}
		}
	}
	yxcengshu = yxn;
}
	/**
	 * Turns the bind parameter into per-piece rows: [0] is 1 for a free piece or the head of a
	 * block, [1..3] are the spans in cells. Groups of six characters give the start x, y, z
	 * followed by extent-1 along x, y, z. Example "111222;": a block starts at cell 0 and spans
	 * 2×2×2, and the other seven cells are absorbed.
	 */
	int[][] madekbxx(){
		int[][] kbxx = new int[zongkuaishu][5];
		int[] x = new int[6];
		for(int i=0;i<zongkuaishu;i++){
			kbxx[i][0] = 1;kbxx[i][1] = 1;kbxx[i][2] = 1;kbxx[i][3] = 1;
		}
		String binds = this.getParameter("bind");
		if(binds!=null){
		int zz = 0;
		for(int i=0;i<binds.length();i++){
			// The characters are looked up in xuhao, so '1' means 0 and 'a' means 9. Characters
			// that are not in xuhao are skipped without ending the group.
			int ii = xuhao.indexOf(binds.charAt(i));
			if(ii>=0){
				x[zz]=ii;zz++;
				if(zz == 6){
					boolean workable = true;
					// A group whose start or far cell falls outside the grid is ignored as a
					// whole.
					if(x[0]>=MFlength){workable = false;}
					if(x[1]>=MFwidth){workable = false;}
					if(x[2]>=MFheight){workable = false;}
					if(x[0]+x[3]>=MFlength){workable = false;}
					if(x[1]+x[4]>=MFwidth){workable = false;}
					if(x[2]+x[5]>=MFheight){workable = false;}
					if(workable == true){
						int dkz = x[2]*MFlength*MFwidth+MFlength*x[1]+x[0];
						kbxx[dkz][1] = x[3]+1;kbxx[dkz][2] = x[4]+1;kbxx[dkz][3] = x[5]+1;
						for(int iii=0;iii<x[3]+1;iii++){
							for(int ii4=0;ii4<x[4]+1;ii4++){
								for(int ii5=0;ii5<x[5]+1;ii5++){
									// Every cell in the box is marked absorbed, then the head is
									// restored to 1, so the block is drawn once, through its head
									// piece.
									kbxx[dkz+ii5*MFlength*MFwidth+ii4*MFlength+iii][0] = 0;
								}
							}
						}
					kbxx[dkz][0] = 1;
					}
					zz = 0;
				}
			}
			// 59 is ';', which throws away a partly read group.
			if(binds.charAt(i)==59){zz = 0;}
		}
	}
	return kbxx;
}

	/**
	 * Splits the bound block headed by piece z back into single cells. Each cell gets its geometry
	 * rebuilt from the cut arrays, its colours and stickers reset to the default face values 1 to
	 * 6, its spans set to 1, and its visibility tested again against the radii. After that
	 * zkuaishu is recounted and XCube rebuilt in index order.
	 */
	void chaifen(int z){
		int i = 0;
		int ii = 0;
		// Decodes the head index with the same layout as makecube: i is the z layer, yj the row,
		// xj the column.
		i = z / (MFlength*MFwidth);
		ii = z % (MFlength*MFwidth);
		int xj = ii%MFlength;
		int yj = ii/MFlength;
		int xgs = Cube[z].xgs;
		int ygs = Cube[z].ygs;
		int zgs = Cube[z].zgs;
		for(int di2 = 0; di2<xgs; di2++){
			for(int di3 = 0; di3<ygs; di3++){
				for(int di4 = 0; di4<zgs; di4++){
					int k=0;
					int i2 = i+di4;
					int j2 = yj+di3;
					int i3 = xj+di2;
					int Te = i2*MFlength*MFwidth+MFlength*j2+i3;
					Cube[Te].p[0].x = Xfenge[i3]+jianxi;
					Cube[Te].p[0].y = Yfenge[j2]+jianxi;
					Cube[Te].p[0].z = Zfenge[i2]+jianxi;
					Cube[Te].p[1].x = Xfenge[i3+1]-jianxi;
					Cube[Te].p[1].y = Yfenge[j2]+jianxi;
					Cube[Te].p[1].z = Zfenge[i2]+jianxi;
					Cube[Te].p[2].x = Xfenge[i3+1]-jianxi;
					Cube[Te].p[2].y = Yfenge[j2+1]-jianxi;
					Cube[Te].p[2].z = Zfenge[i2]+jianxi;
					Cube[Te].p[3].x = Xfenge[i3]+jianxi;
					Cube[Te].p[3].y = Yfenge[j2+1]-jianxi;
					Cube[Te].p[3].z = Zfenge[i2]+jianxi;
					Cube[Te].p[4].x = Xfenge[i3]+jianxi;
					Cube[Te].p[4].y = Yfenge[j2]+jianxi;
					Cube[Te].p[4].z = Zfenge[i2+1]-jianxi;
					Cube[Te].p[5].x = Xfenge[i3+1]-jianxi;
					Cube[Te].p[5].y = Yfenge[j2]+jianxi;
					Cube[Te].p[5].z = Zfenge[i2+1]-jianxi;
					Cube[Te].p[6].x = Xfenge[i3+1]-jianxi;
					Cube[Te].p[6].y = Yfenge[j2+1]-jianxi;
					Cube[Te].p[6].z = Zfenge[i2+1]-jianxi;
					Cube[Te].p[7].x = Xfenge[i3]+jianxi;
					Cube[Te].p[7].y = Yfenge[j2+1]-jianxi;
					Cube[Te].p[7].z = Zfenge[i2+1]-jianxi;
					for(k=0; k<6; k++){
						Cube[Te].c[k] = 0;
						Cube[Te].mian[k] = 0;
					}
					if(i2 == 0){
						Cube[Te].c[0] = 1;
						Cube[Te].mian[0] = 1;
					}
					if(i2+1 == MFheight){
						Cube[Te].c[5] = 6;
						Cube[Te].mian[5] = 6;
					}
					if(j2 == 0){
						Cube[Te].c[1] = 2;
						Cube[Te].mian[1] = 2;
					}
					if(j2+1 == MFwidth){
						Cube[Te].c[3] = 4;
						Cube[Te].mian[3] = 4;
					}
					if(i3 == 0){
						Cube[Te].c[2] = 3;
						Cube[Te].mian[2] = 3;
					}
					if(i3+1 == MFlength){
						Cube[Te].c[4] = 5;
						Cube[Te].mian[4] = 5;
					}
					for(int iii=0;iii<8;iii++){
						if(Cube[Te].sx == 0){
							if(Cube[Te].p[iii].x*Cube[Te].p[iii].x+Cube[Te].p[iii].y*Cube[Te].p[iii].y>rxy*rxy){
								Cube[Te].sx = 1;
							}
							if(Cube[Te].p[iii].x*Cube[Te].p[iii].x+Cube[Te].p[iii].z*Cube[Te].p[iii].z>rxz*rxz){
								Cube[Te].sx = 1;
							}
							if(Cube[Te].p[iii].y*Cube[Te].p[iii].y+Cube[Te].p[iii].z*Cube[Te].p[iii].z>ryz*ryz){
								Cube[Te].sx = 1;
							}
						}
					}
					Cube[Te].xgs=1;
					Cube[Te].ygs=1;
					Cube[Te].zgs=1;
				}
			}
		}
		int zs = 0;
		for(int iii=0; iii<zongkuaishu; iii++){
			if(Cube[iii].sx == 1){
				zs++;
			}
		}
		zkuaishu  = zs;
		XCube = new int[zkuaishu];
		zs=0;
		for(int iii=0; iii<MFwidth*MFlength*MFheight; iii++){
			if(Cube[iii].sx == 1){
				XCube[zs] = iii;
				zs++;
			}
		}
	}

//rotates a point by the given angle in degrees; x selects the plane and direction
	Point3d DianZhuanDong(Point3d p,int x,double angledo){
		double jdu = Math.sin(angledo*Math.PI/180);
		double ydu = Math.cos(angledo*Math.PI/180);
		Point3d qq = new Point3d();
		// Each case rotates within one coordinate plane. Cases 0 and 5 (x–y), 2 and 4 (y–z), and 1
		// and 3 (z–x) turn the same plane in opposite directions. Any other x returns the new
		// point without setting its fields.
		switch(x){
		case 0:	
			qq.x = ydu*p.x-jdu*p.y;
			qq.y = jdu*p.x+ydu*p.y;
			qq.z = p.z;
			return qq;
		case 2:
			qq.y = ydu*p.y-jdu*p.z;
			qq.z = jdu*p.y+ydu*p.z;
			qq.x = p.x;
			return qq;
		case 1: 
			qq.z = ydu*p.z-jdu*p.x;
			qq.x = jdu*p.z+ydu*p.x;
			qq.y = p.y;
			return qq;
		case 3: 
			qq.x = ydu*p.x-jdu*p.z;
			qq.z = jdu*p.x+ydu*p.z;
			qq.y = p.y;
			return qq;
		case 4: 
			qq.z = ydu*p.z-jdu*p.y;
			qq.y = jdu*p.z+ydu*p.y;
			qq.x = p.x;
			return qq;
		case 5:
			qq.y = ydu*p.y-jdu*p.x;
			qq.x = jdu*p.y+ydu*p.x;
			qq.z = p.z;
			return qq;
		default:
			return qq;
		}
	}

//rotates the orientation matrix about the x axis
void x_xuanzhuan(double p)
{
	// Only rows 2 and 3 of da are mixed, which multiplies the rotation onto da from the left. The
	// turn therefore happens about the viewer's x axis, whatever the puzzle's current orientation.
	double s = Math.sin(p*Math.PI/180);
	double c = Math.cos(p*Math.PI/180);
	double xda11 = da11;
	double xda21 = c*da21 + s*da31;
	double xda31 = -s*da21 + c*da31;

	double xda12 = da12;
	double xda22 = c*da22 + s*da32;
	double xda32 = -s*da22 + c*da32;

	double xda13 = da13;
	double xda23 = c*da23 + s*da33;
	double xda33 = -s*da23 + c*da33;

	da11 = xda11;
	da12 = xda12;
	da13 = xda13;

	da21 = xda21;
	da22 = xda22;
	da23 = xda23;

	da31 = xda31;
	da32 = xda32;
	da33 = xda33;
}
//rotates the orientation matrix about the y axis
void y_xuanzhuan(double p)
{
	// Same scheme as x_xuanzhuan, but rows 1 and 3 are mixed, so the turn is about the viewer's y
	// axis.
	double s = Math.sin(p*Math.PI/180);
	double c = Math.cos(p*Math.PI/180);
	double xda11 = c*da11 + s*da31;
	double xda21 = da21;
	double xda31 = -s*da11 + c*da31;

	double xda12 = c*da12 + s*da32;
	double xda22 = da22;
	double xda32 = -s*da12 + c*da32;

	double xda13 = c*da13 + s*da33;
	double xda23 = da23;
	double xda33 = -s*da13 + c*da33;

	da11 = xda11;
	da12 = xda12;
	da13 = xda13;

	da21 = xda21;
	da22 = xda22;
	da23 = xda23;

	da31 = xda31;
	da32 = xda32;
	da33 = xda33;
}
//rotates the orientation matrix about the z axis
void z_xuanzhuan(double p)
{
	// Rows 1 and 2 are mixed, turning about the viewer's z axis; init uses it for the starting
	// tilt.
	double s = Math.sin(p*Math.PI/180);
	double c = Math.cos(p*Math.PI/180);
	double xda11 = da11*c + da21*s;
	double xda21 = -da11*s + da21*c;
	double xda31 = da31;

	double xda12 = da12*c + da22*s;
	double xda22 = -da12*s + da22*c;
	double xda32 =  da32;

	double xda13 = da13*c + da23*s;
	double xda23 = -da13*s + da23*c;
	double xda33 = da33;

	da11 = xda11;
	da12 = xda12;
	da13 = xda13;

	da21 = xda21;
	da22 = xda22;
	da23 = xda23;

	da31 = xda31;
	da32 = xda32;
	da33 = xda33;
}
//transforms desp by the orientation matrix into msp
	void dbh3(Point3d msp,Point3d desp)
{
	// msp and desp must be different objects, because msp.x is written before desp.x is read again
	// for msp.y and msp.z. Callers keep separate buffers such as dd versus dc or dt for this
	// reason.
	msp.x = desp.x*da11 + desp.y*da12 + desp.z*da13;
	msp.y = desp.x*da21 + desp.y*da22 + desp.z*da23;
	msp.z = desp.x*da31 + desp.y*da32 + desp.z*da33;
}
	
	

	
	/**
	 * Perspective projection to a screen x. The point is offset by xx1 and zz1, scaled by
	 * zz0/(zz0+z), then mapped with xx0 and factor_x and truncated toward zero. Example with
	 * makepoint's zz0 4 and zz1 0.3: a point at x 0.5, z 0.7 lands at xx0 + 0.4·factor_x.
	 */
	int dbh5x(Point3d d3) {
		double x1=d3.x+xx1,z1=d3.z+zz1;
		double ans;
		ans=x1*zz0/(zz0+z1);
		ans=xx0+factor_x*ans;
		return((int)ans);
	}
	
	/**
	 * The same projection without rounding. The winding tests in showPice, mianxianshi and
	 * mouseClicked use it.
	 */
	double dbh5xx(Point3d d3) {
		double x1=d3.x+xx1,z1=d3.z+zz1;
		double ans;
		ans=x1*zz0/(zz0+z1);
		ans=xx0+factor_x*ans;
		return(ans);
	}
	
	/**
	 * Screen y uses the same divide but subtracts from yy0, so larger puzzle y values appear
	 * higher on the screen.
	 */
	int dbh5y(Point3d d3) {
		double y1=d3.y+yy1,z1=d3.z+zz1;
		double ans;
		ans=y1*zz0/(zz0+z1);
		ans=yy0-factor_y*ans;
		return((int)ans);
	}
	
	double dbh5yy(Point3d d3) {
		double y1=d3.y+yy1,z1=d3.z+zz1;
		double ans;
		ans=y1*zz0/(zz0+z1);
		ans=yy0-factor_y*ans;
		return(ans);
	}
	
	/**
	 * d7 may be the same object as d3: x and y are held in temporaries and z is computed from d3
	 * before anything of d3 is overwritten.
	 */
	void dbh7(Point3d d7,Point3d d3) {
		double ans,ansY;
		ans=d3.x*sa11+d3.y*sa12+d3.z*sa13;
		ansY=d3.x*sa21+d3.y*sa22+d3.z*sa23;
		d7.z=d3.x*sa31+d3.y*sa32+d3.z*sa33;
		d7.x=ans;
		d7.y=ansY;
	}
	
	/**
	 * Sets sa to a rotation of dd degrees. t is a face number plus one: 1 and 6 turn about z, 2
	 * and 4 about y, 3 and 5 about x, each pair with opposite signs, which matches youxiaozhou.
	 * Any other t leaves sa unchanged.
	 */
	void MTurn(int t,double dd) {
		double s=Math.sin(dd*3.141592653589793/180.0);
		double c=Math.cos(dd*3.141592653589793/180.0);
		switch(t) {
		case 1:
			sa11=c;sa12=-s;sa13=0.0;
			sa21=s;sa22=c;sa23=0.0;
			sa31=0.0;sa32=0.0;sa33=1.0;
			break;
		case 2:
			sa11=c;sa12=0.0;sa13=s;
			sa21=0.0;sa22=1.0;sa23=0.0;
			sa31=-s;sa32=0.0;sa33=c;
			break;
		case 3:
			sa11=1.0;sa12=0.0;sa13=0.0;
			sa21=0.0;sa22=c;sa23=-s;
			sa31=0.0;sa32=s;sa33=c;
			break;
		case 4:
			sa11=c;sa12=0.0;sa13=-s;
			sa21=0.0;sa22=1.0;sa23=0.0;
			sa31=s;sa32=0.0;sa33=c;
			break;
		case 5:
			sa11=1.0;sa12=0.0;sa13=0.0;
			sa21=0.0;sa22=c;sa23=s;
			sa31=0.0;sa32=-s;sa33=c;
			break;
		case 6:
			sa11=c;sa12=s;sa13=0.0;
			sa21=-s;sa22=c;sa23=0.0;
			sa31=0.0;sa32=0.0;sa33=1.0;
			break;
		}
	}
	
	/**
	 * Computes da = da · sa, multiplying on the right, so the turn happens in the puzzle's own
	 * frame. SpinM calls it m_speedC times with 90/m_speedC degrees to make one quarter turn.
	 */
	void MatrixM() {
		double t11,t12,t13,t21,t22,t23,t31,t32,t33;
		t11=da11*sa11+da12*sa21+da13*sa31;
		t12=da11*sa12+da12*sa22+da13*sa32;
		t13=da11*sa13+da12*sa23+da13*sa33;
		t21=da21*sa11+da22*sa21+da23*sa31;
		t22=da21*sa12+da22*sa22+da23*sa32;
		t23=da21*sa13+da22*sa23+da23*sa33;
		t31=da31*sa11+da32*sa21+da33*sa31;
		t32=da31*sa12+da32*sa22+da33*sa32;
		t33=da31*sa13+da32*sa23+da33*sa33;
		da11=t11;da12=t12;da13=t13;
		da21=t21;da22=t22;da23=t23;
		da31=t31;da32=t32;da33=t33;
	}
	
	/**
	 * Seven fractions along the side's first and second edge, measured from the side's centre.
	 * They give the start point and control points of the two cubic curves that form the marker.
	 */
	private static final double[] xzx={0.0,-0.2,-0.2,0.0,0.2,0.2,0.0};
	private static final double[] xzy={-0.2,0.0,0.3,0.1,0.3,0.0,-0.2};
	
	/**
	 * Draws the sides of one visible piece that face the viewer. Layer 0 uses only the view
	 * matrix; any other Layer also runs each point through the turn matrix first, which is how a
	 * turning group is drawn mid-turn.
	 */
	void showPice(Graphics2D g,Pice Oubu,int Layer) {
		if(Oubu.sx>0)	{
			Point3d uTemp=new Point3d();
			Point3d vTemp=new Point3d();
			Point3d nTemp=new Point3d();
			Point3d mTemp=new Point3d();
			double x0,y0,x1,x2,y1,y2;
			Color Color_judge;
			for(int i=0;i<6;i++) {
				Path2D Poly=new Path2D.Double();
				if(Layer==0) {
					for(int j=0;j<4;j++) {
						dc[j].x=Oubu.p[Facesy[i][j]].x;
						dc[j].y=Oubu.p[Facesy[i][j]].y;
						dc[j].z=Oubu.p[Facesy[i][j]].z;
						dbh3(dd[j],dc[j]);
					}
				}
				else {
					for(int j=0;j<4;j++) {
						dc[j].x=Oubu.p[Facesy[i][j]].x;
						dc[j].y=Oubu.p[Facesy[i][j]].y;
						dc[j].z=Oubu.p[Facesy[i][j]].z;
						
						dbh7(dt[j],dc[j]);
						dbh3(dd[j],dt[j]);
					}
				}
				
				x0=dbh5xx(dd[0]);
				y0=dbh5yy(dd[0]);
				x1=dbh5xx(dd[1]);
				y1=dbh5yy(dd[1]);
				x2=dbh5xx(dd[2]);
				y2=dbh5yy(dd[2]);
				// back-face culling on the projected winding
				boolean Able=((x0*y1+y0*x2+x1*y2-y1*x2-x0*y2-y0*x1)<=0.0);
				if(Able==true) {
					// The side's unit normal is taken in view space from two of its edges. Temp =
					// nx + ny − nz acts as a fixed light term, and each channel becomes 0.8·c + 20
					// − 12·Temp. Example: Temp 0 turns a channel of 200 into 180.
					uTemp.x=dd[1].x-dd[0].x;
					uTemp.y=dd[1].y-dd[0].y;
					uTemp.z=dd[1].z-dd[0].z;
					vTemp.x=dd[2].x-dd[1].x;
					vTemp.y=dd[2].y-dd[1].y;
					vTemp.z=dd[2].z-dd[1].z;
					double t1,t2,t3,t4;
					t1=uTemp.y*vTemp.z-vTemp.y*uTemp.z;
					t2=uTemp.z*vTemp.x-uTemp.x*vTemp.z;
					t3=uTemp.x*vTemp.y-uTemp.y*vTemp.x;
					t4=Math.sqrt(t1*t1+t2*t2+t3*t3);
					t1=t1/t4;
					t2=t2/t4;
					t3=t3/t4;
					double Temp=t1+t2-t3;
					Poly.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
					for(int j=1;j<4;j++){
						Poly.lineTo(dbh5x(dd[j]),dbh5y(dd[j]));
					}
					Poly.lineTo(dbh5x(dd[0]),dbh5y(dd[0]));
					int r,g1,b;
					// Pieces marked gl (the bind editor's selection) are brightened by 1.2 on red
					// and 1.5 on green and blue, capped at 255.
					if(Oubu.gl!=0) {
						r=(int)(colors[Oubu.c[i]][0]*1.2);
						g1=(int)(colors[Oubu.c[i]][1]*1.5);
						b=(int)(colors[Oubu.c[i]][2]*1.5);
						if(r>255)
							r=255;
						if(g1>255)
							g1=255;
						if(b>255)
							b=255;
						// Packs the channels as 0xRRGGBB for the Color constructor.
						Color_judge=new Color(b+256*(g1+256*r));
					}
					else {
						r=(int)(colors[Oubu.c[i]][0]*0.8+20.0-20.0*Temp*0.6);
						g1=(int)(colors[Oubu.c[i]][1]*0.8+20.0-20.0*Temp*0.6);
						b=(int)(colors[Oubu.c[i]][2]*0.8+20.0-20.0*Temp*0.6);
						if(r>255)
							r=255;
						if(g1>255)
							g1=255;
						if(b>255)
							b=255;
						Color_judge=new Color(b+256*(g1+256*r));
					}
					g.setPaint(Color_judge);	
					g.fill(Poly);

					if(bianshuxing==1){
						g.setStroke(new BasicStroke(LineW,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
						g.setPaint(Color.BLACK);
						g.draw(Poly);
					}

					// The marker appears only on stickered sides and only when diraction is 1. Its
					// points are built in puzzle coordinates and transformed exactly like the
					// side, so it turns together with the layer.
					if(diraction==1&&Oubu.mian[i]>0) {
						uTemp.x=Oubu.p[Facesy[i][1]].x-Oubu.p[Facesy[i][0]].x;
						uTemp.y=Oubu.p[Facesy[i][1]].y-Oubu.p[Facesy[i][0]].y;
						uTemp.z=Oubu.p[Facesy[i][1]].z-Oubu.p[Facesy[i][0]].z;
						vTemp.x=Oubu.p[Facesy[i][3]].x-Oubu.p[Facesy[i][0]].x;
						vTemp.y=Oubu.p[Facesy[i][3]].y-Oubu.p[Facesy[i][0]].y;
						vTemp.z=Oubu.p[Facesy[i][3]].z-Oubu.p[Facesy[i][0]].z;
						// The corner plus half of each edge gives the centre of the side.
						nTemp.x=(Oubu.p[Facesy[i][0]].x+Oubu.p[Facesy[i][1]].x)/2.0
						+(Oubu.p[Facesy[i][0]].x+Oubu.p[Facesy[i][3]].x)/2.0-Oubu.p[Facesy[i][0]].x;
						
						nTemp.y=(Oubu.p[Facesy[i][0]].y+Oubu.p[Facesy[i][1]].y)/2.0
						+(Oubu.p[Facesy[i][0]].y+Oubu.p[Facesy[i][3]].y)/2.0-Oubu.p[Facesy[i][0]].y;
						nTemp.z=(Oubu.p[Facesy[i][0]].z+Oubu.p[Facesy[i][1]].z)/2.0
						+(Oubu.p[Facesy[i][0]].z+Oubu.p[Facesy[i][3]].z)/2.0-Oubu.p[Facesy[i][0]].z;
						for(int j=0;j<7;j++) {
							dc[j].x=nTemp.x+xzx[j]*uTemp.x+xzy[j]*vTemp.x;
							dc[j].y=nTemp.y+xzx[j]*uTemp.y+xzy[j]*vTemp.y;
							dc[j].z=nTemp.z+xzx[j]*uTemp.z+xzy[j]*vTemp.z;
						}
						if(Layer==0) {
							for(int j=0;j<7;j++) {
								dbh3(dd[j],dc[j]);
							}
						}
						else {
							for(int j=0;j<7;j++) {
								dbh7(dt[j],dc[j]);
								dbh3(dd[j],dt[j]);
							}
						}
						Path2D Circle=new Path2D.Double();
						Circle.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
						Circle.curveTo(dbh5x(dd[1]),dbh5y(dd[1]),dbh5x(dd[2]),dbh5y(dd[2]),dbh5x(dd[3]),dbh5y(dd[3]));
						
						Circle.curveTo(dbh5x(dd[4]),dbh5y(dd[4]),dbh5x(dd[5]),dbh5y(dd[5]),dbh5x(dd[6]),dbh5y(dd[6]));
						// The marker uses the inverted colour 255−c, lit like the side, so that it
						// stands out from the sticker.
						if(Oubu.gl!=0) {
							r=(int)((255-colors[Oubu.c[i]][0])*1.2);
							g1=(int)((255-colors[Oubu.c[i]][1])*1.5);
							b=(int)((255-colors[Oubu.c[i]][2])*1.5);
							if(r>255)
								r=255;
							if(g1>255)
								g1=255;
							if(b>255)
								b=255;
							Color_judge=new Color(b+256*(g1+256*r));
						}
						else {
							r=(int)((255-colors[Oubu.c[i]][0])*0.8+20.0-20.0*Temp*0.6);
							g1=(int)((255-colors[Oubu.c[i]][1])*0.8+20.0-20.0*Temp*0.6);
							b=(int)((255-colors[Oubu.c[i]][2])*0.8+20.0-20.0*Temp*0.6);
							if(r>255)
								r=255;
							if(g1>255)
								g1=255;
							if(b>255)
								b=255;
							Color_judge=new Color(b+256*(g1+256*r));
						}
						g.setPaint(Color_judge);
						g.fill(Circle);
						g.draw(Circle);
					}
				}
			}
		}
	}


	

	
	
	/**
	 * Copies every field into a new Pice. Coordinates are written into the new piece's own points
	 * instead of sharing p, so Cubebf and Cube can change independently.
	 */
	Pice CopyPice(Pice p1) {
		Pice Out;
		Out=new Pice();
		Out.sx=p1.sx;
		Out.gl=p1.gl;
		for(int i=0;i<8;i++) {
			Out.p[i].x=p1.p[i].x;
			Out.p[i].y=p1.p[i].y;
			Out.p[i].z=p1.p[i].z;
		}
		for(int k=0;k<6;k++) {
			Out.mian[k]=p1.mian[k];
			Out.c[k]=p1.c[k];
		}
		Out.xgs=p1.xgs;
		Out.ygs=p1.ygs;
		Out.zgs=p1.zgs;
		return Out;
	}
	
	

	
	



	/**
	 * Draws one still frame. All visible pieces are sorted with Paixu and painted in that order
	 * into ogg, the formula column is added, and the image is drawn at y = top.
	 */
	void xianshimq(Graphics g) {
		if(ogg==null){
			ogg=createImage(width,height);
		}
		Graphics g1=ogg.getGraphics();
		g1.setClip(0,0,width,height);
		g1.setColor(bgColor);
		g1.fillRect(0,0,width,height);
		Graphics2D g2=(Graphics2D)g1;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// The order is rebuilt on every frame because a drag may have changed the view since the
		// last one.
		Paixu(0,zkuaishu,0);
		for(int i=0;i<zkuaishu;i++) {
			showPice(g2,Cube[XCube[i]],0);
		}
		xianshigongshiye(g1);
		
		
		// The image is drawn at top, so everything drawn into it, including the formula column,
		// appears top pixels lower on screen; mouseClicked subtracts top when hit-testing.
		g.setClip(0,top,width,height);
		g.drawImage(ogg,0,top,null);
		g1.dispose();
	}
	
	/**
	 * Draws one frame of a layer turn on face qh-1 at the given angle. It sets sa with MTurn,
	 * splits XCube at the layer planes into two or three ranges, sorts each range separately, and
	 * draws the turning range with Layer 1. It leaves fendian0, fendian1 and shuxing0..2 set for
	 * Turn.
	 */
	void xianshimqb(Graphics g,int qh,double Angle) {
		int[] qbmp=new int[zkuaishu];
		int T=qh-1;
		if(ogg==null){
			ogg=createImage(width,height);
		}
		Graphics g2=ogg.getGraphics();
		g2.setClip(0,0,width,height);
		g2.setColor(bgColor);
		g2.fillRect(0,0,width,height);
		Graphics2D g1=(Graphics2D)g2;
		g1.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		MTurn(qh,Angle);
		// With zhuanceng0 > 0 the turning block is an inner slice between two planes, which gives
		// three groups. Otherwise the block starts at the face, and one plane is enough.
		if(zhuanceng0>0) {
			
			// For a high-side face (3, 4 or 5) the turning layers lie above each plane; for a
			// low-side face they lie below. Together with the group that qiefen put first, this
			// decides which range gets shuxing 1.
			if(T>2) {
				fendian0=qiefen(0,zkuaishu,youxiaozhou[T],yxfenge[zhuanceng0-1]);
				if(mianxianshi(youxiaozhou[T],yxfenge[zhuanceng0-1],0)) {
					fendian1=qiefen(fendian0,zkuaishu,youxiaozhou[T],yxfenge[zhuanceng1-1]);
					if(mianxianshi(youxiaozhou[T],yxfenge[zhuanceng1-1],0)) {
						Paixu(0,fendian0,0);
						shuxing0=0;
						Paixu(fendian0,fendian1,1);
						shuxing1=1;
						Paixu(fendian1,zkuaishu,0);
						shuxing2=0;
					}
					else {
						Paixu(0,fendian0,0);
						shuxing0=0;
						Paixu(fendian0,fendian1,0);
						shuxing1=0;
						Paixu(fendian1,zkuaishu,1);
						shuxing2=1;
					}
				}
				else {
					// Here the outer layers came second, so the first part is split again by the
					// inner plane; qiefen orders this second split by its own call to mianxianshi.
					fendian1=fendian0;
					fendian0=qiefen(0,fendian1,youxiaozhou[T],yxfenge[zhuanceng1-1]);
					Paixu(0,fendian0,0);
					shuxing0=0;
					Paixu(fendian0,fendian1,1);
					shuxing1=1;
					Paixu(fendian1,zkuaishu,0);
					shuxing2=0;
					
				}
			}
			else {
				fendian0=qiefen(0,zkuaishu,youxiaozhou[T],yxfenge[zhuanceng0-1]);
				if(mianxianshi(youxiaozhou[T],yxfenge[zhuanceng0-1],0)) {
					fendian1=fendian0;
					fendian0=qiefen(0,fendian1,youxiaozhou[T],yxfenge[zhuanceng1-1]);
					Paixu(0,fendian0,0);
					shuxing0=0;
					Paixu(fendian0,fendian1,1);
					shuxing1=1;
					Paixu(fendian1,zkuaishu,0);
					shuxing2=0;
				}
				else {
					fendian1=qiefen(fendian0,zkuaishu,youxiaozhou[T],yxfenge[zhuanceng1-1]);
					if(mianxianshi(youxiaozhou[T],yxfenge[zhuanceng1-1],0)) {
						Paixu(0,fendian0,0);
						shuxing0=0;
						Paixu(fendian0,fendian1,0);
						shuxing1=0;
						Paixu(fendian1,zkuaishu,1);
						shuxing2=1;
					}
					else {
						Paixu(0,fendian0,0);
						shuxing0=0;
						Paixu(fendian0,fendian1,1);
						shuxing1=1;
						Paixu(fendian1,zkuaishu,0);
						shuxing2=0;
					}
				}
			}
			// Drawing the ranges one after another keeps the groups from interleaving; within a
			// range, Paixu's order applies.
			for(int i=0;i<fendian0;i++) {
				showPice(g1,Cube[XCube[i]],shuxing0);
			}
			for(int i=fendian0;i<fendian1;i++) {
				showPice(g1,Cube[XCube[i]],shuxing1);
			}
			for(int i=fendian1;i<zkuaishu;i++) {
				showPice(g1,Cube[XCube[i]],shuxing2);
			}
		}
		else {
			// Setting fendian1 to zkuaishu leaves the third range empty in the two-group case.
			fendian1=zkuaishu;
			if(T>2) {
				fendian0=qiefen(0,zkuaishu,youxiaozhou[T],yxfenge[zhuanceng1-1]);
				if(mianxianshi(youxiaozhou[T],yxfenge[zhuanceng1-1],0)) {
					Paixu(0,fendian0,1);
					shuxing0=1;
					Paixu(fendian0,zkuaishu,0);
					shuxing1=0;
				}
				else {
					Paixu(0,fendian0,0);
					shuxing0=0;
					Paixu(fendian0,zkuaishu,1);
					shuxing1=1;
				}
			}
			else {
				fendian0=qiefen(0,zkuaishu,youxiaozhou[T],yxfenge[zhuanceng1-1]);
				if(mianxianshi(youxiaozhou[T],yxfenge[zhuanceng1-1],0)) {
					Paixu(0,fendian0,0);
					shuxing0=0;
					Paixu(fendian0,zkuaishu,1);
					shuxing1=1;
				}
				else {
					Paixu(0,fendian0,1);
					shuxing0=1;
					Paixu(fendian0,zkuaishu,0);
					shuxing1=0;
				}
			}
			for(int i=0;i<fendian0;i++) {
				showPice(g1,Cube[XCube[i]],shuxing0);
			}
			for(int i=fendian0;i<zkuaishu;i++) {
				showPice(g1,Cube[XCube[i]],shuxing1);
			}
		}
		xianshigongshiye(g2);
		
		g.setClip(0,top,width,height);
		g.drawImage(ogg,0,top,null);
		g2.dispose();
	}
	
	
	void SpinX(double Angle)
	{
		// Only the view matrix changes here; the piece coordinates and mianzhishi stay as they
		// are.
		x_xuanzhuan(Angle);		//水平旋转
	}

	void SpinY(double Angle)
	{

		y_xuanzhuan(Angle);	//竖直旋转

	}
	void SpinZ(double Angle)
	{

		z_xuanzhuan(Angle);
	}
	void qlunhuancz(int mianhao)
	{
		// Each value in the face's side cycle moves back one place. Example: with mianzhishi at
		// 0..5, qlunhuancz(0) uses cycle {1,2,3,4} and leaves slots 1..4 holding 2, 3, 4, 1.
		// qlunhuanczf does the reverse.
		int mm=mianzhishi[mianlh[mianhao][0]];
		mianzhishi[mianlh[mianhao][0]]=mianzhishi[mianlh[mianhao][1]];
		mianzhishi[mianlh[mianhao][1]]=mianzhishi[mianlh[mianhao][2]];
		mianzhishi[mianlh[mianhao][2]]=mianzhishi[mianlh[mianhao][3]];
		mianzhishi[mianlh[mianhao][3]]=mm;
	}
	void qlunhuanczf(int mianhao)
	{
		int mm=mianzhishi[mianlh[mianhao][0]];
		mianzhishi[mianlh[mianhao][0]]=mianzhishi[mianlh[mianhao][3]];
		mianzhishi[mianlh[mianhao][3]]=mianzhishi[mianlh[mianhao][2]];
		mianzhishi[mianlh[mianhao][2]]=mianzhishi[mianlh[mianhao][1]];
		mianzhishi[mianlh[mianhao][1]]=mm;
	}

	/**
	 * Rotates the whole puzzle a quarter turn about face mianhao's axis by turning only the view
	 * matrix, then permutes mianzhishi around the slot meiju so that face letters follow the new
	 * view. Values 6 to 11 turn the other way.
	 */
	void SpinM(int mianhao,int meiju)
	{
		boolean n;
		Graphics g = getGraphics();

		if (mianhao<12)
		{
			int zz=mianhao;
			if(mianhao>5){n=true;zz=mianhao-6;}
			else n=false;
			// Example: m_speedC 8 gives 11.25° per step. sa is set once and applied at every step,
			// so the view reaches 90° after the last step even when moveFlag suppresses the
			// frames.
			final double mov = 90.0/m_speedC;
			double A= mov;
			if(n==false)A=-mov;
			//运动准备
			MTurn(zz+1,A);
			for(int zs=1;zs<=m_speedC;zs++)
			{
				MatrixM();//转换矩阵
				if (moveFlag==0)
				{
					xianshimq(g);//前景面
					try {
						Thread.currentThread().sleep(20);
						}
						catch(InterruptedException e){}
				}
			}
			//计算运动后的结果
			if (n==true)qlunhuancz(meiju);
			else qlunhuanczf(meiju);
			//计算运动后的结果完毕
		}
		g.dispose();
	}

	/**
	 * Turns a layer block of face znx (0 to 5, or 6 to 11 for the other direction) by 90°, over
	 * the layers zhuanceng0..zhuanceng1 counted in yxfenge. It draws intermediate frames unless
	 * moveFlag is set, then hands every piece of the turning group to zhuandong with the final
	 * angle.
	 */
	void Turn(int znx)
	{

		final double mov = 90.0/m_speedC;
		int mianhao=znx;
		int scs=m_speedC;
		Graphics g = getGraphics();
		int j=0;
		// Marks that a layer turn has happened; F10 then no longer enters bind editing.
		iszhuandong=1;
		if (mianhao<12)
		{
			int zz=mianhao;
			boolean n;
			if(mianhao>5){n=true;zz=mianhao-6;}
			else n=false;

			double A=mov;
					if(n==false)A=-mov;
			// Example: m_speedC 8 draws frames at 11.25°, 22.5° … 90°, 20 ms apart. xianshimqb
			// also sets fendian and shuxing, which is what j records.
			if (moveFlag==0)
			{
				for(int zs=1;zs<=scs;zs++)
				{
					j=1;
					xianshimqb(g,zz+1,zs*A);
					try {
						Thread.currentThread().sleep(20);
						}
						catch(InterruptedException e){}
				}
			}
			double mm=90;
			if(n==false)mm=-mm;
			// Without frames the groups are worked out here with the same rules as xianshimqb, but
			// nothing is sorted or drawn.
			if(j==0){
			if(zhuanceng0>0)
			{

				if(zz>2)
				{
					//填充顺序为XB->XF  VL->VR
				//奇数层:0~fendian0 顺序;fendian0~fendian1逆序;fendian1~zkuaishu顺序;
				fendian0=qiefen(0,zkuaishu,youxiaozhou[zz],yxfenge[zhuanceng0-1]);
				if( mianxianshi(youxiaozhou[zz],yxfenge[zhuanceng0-1],0))
				{
					fendian1=qiefen(fendian0,zkuaishu,youxiaozhou[zz],yxfenge[zhuanceng1-1]);

					if( mianxianshi(youxiaozhou[zz],yxfenge[zhuanceng1-1],0))
					{
						shuxing0=0;
						shuxing1=1;
						shuxing2=0;
					}
					else
					{
						shuxing0=0;
						shuxing1=0;
						shuxing2=1;

					}
				}
				else
				{
					fendian1=fendian0;
					fendian0=qiefen(0,fendian1,youxiaozhou[zz],yxfenge[zhuanceng1-1]);

					shuxing0=0;
					shuxing1=1;
					shuxing2=0;
				}

				}
				else{
				fendian0=qiefen(0,zkuaishu,youxiaozhou[zz],yxfenge[zhuanceng0-1]);
				if( mianxianshi(youxiaozhou[zz],yxfenge[zhuanceng0-1],0))
				{
					fendian1=fendian0;
					fendian0=qiefen(0,fendian1,youxiaozhou[zz],yxfenge[zhuanceng1-1]);

					shuxing0=0;
					shuxing1=1;
					shuxing2=0;
				}
				else
				{
					fendian1=qiefen(fendian0,zkuaishu,youxiaozhou[zz],yxfenge[zhuanceng1-1]);

					if( mianxianshi(youxiaozhou[zz],yxfenge[zhuanceng1-1],0))
					{
						shuxing0=0;
						shuxing1=0;
						shuxing2=1;
					}
					else
					{
						shuxing0=0;
						shuxing1=1;
						shuxing2=0;
					}
				}
				}
			}
			else
			{
				fendian1=zkuaishu;
				if(zz>2)
				{
				fendian0=qiefen(0,zkuaishu,youxiaozhou[zz],yxfenge[zhuanceng1-1]);
				if( mianxianshi(youxiaozhou[zz],yxfenge[zhuanceng1-1],0))
				{
					shuxing0=1;
					shuxing1=0;
					shuxing2=0;
				}
				else
				{
					shuxing0=0;
					shuxing1=1;
					shuxing2=0;
				}
				}
				else{
				fendian0=qiefen(0,zkuaishu,youxiaozhou[zz],yxfenge[zhuanceng1-1]);
				if( mianxianshi(youxiaozhou[zz],yxfenge[zhuanceng1-1],0))
				{
					shuxing0=0;
					shuxing1=1;
					shuxing2=0;
				}
				else
				{
					shuxing0=1;
					shuxing1=0;
					shuxing2=0;
				}
				}

			}
			}

			// Only the first range whose flag is 1 gets zhuandong with the face and ±90; all other
			// pieces stay where they are.
			if(shuxing0==1)
			for(int ll=0;ll<fendian0;ll++)
			{
						{Cube[XCube[ll]].zhuandong(zz,mm);}
			}
			else if(shuxing1==1)
				for(int ll=fendian0;ll<fendian1;ll++)
			{
						{Cube[XCube[ll]].zhuandong(zz,mm);}
			}
			else if(shuxing2==1)
				for(int ll=fendian1;ll<zkuaishu;ll++)
			{
						{Cube[XCube[ll]].zhuandong(zz,mm);}
			}
		}
		g.dispose();
	}

	/**
	 * Runs one move token. An uppercase face letter turns a layer block, with an optional layer
	 * prefix from xuhao, "'" for the other direction and "2" for a half turn. A lowercase letter
	 * rotates the whole puzzle. The letter is first mapped through mianzhishi to the face it means
	 * now.
	 */
	void doMove(String Move)	//运行一个动作
	{
		int zj=0;int zd=0;
		int code=-1;
		int qq=1;//倍数
		int t1=0;
		zhuanceng0=0;
		zhuanceng1=1;
		code=mianhao(Move);
		int mianhao=-1;int meiju=-1;boolean ok;
		// A lowercase letter (code 6 to 11) becomes a whole-puzzle rotation through SpinM, using
		// the letter's current face.
		if(code>5){mianhao=code-6;ok=true;meiju=mianzhishi[mianhao];}
		else
		{
			if(code<0)return;
			// One prefix character selects a single layer, two characters select a range. Example
			// "2R';": zj is 1, the next character is the face letter, so zd becomes 2 and only the
			// second layer turns. "13R;" gives zj 0 and zd 3, the first three layers.
			zj=xuhao.indexOf(Move.charAt(t1));
			if(zj>=0){
				t1++;
				zd=xuhao.indexOf(Move.charAt(t1));
				if(zd<0)
				{
					if("UFLBRDuflbrd".indexOf(Move.charAt(t1))==code)zd=zj+1;
				}
				else
				{
					zd++;
					t1++;
					"UFLBRDuflbrd".indexOf(Move.charAt(t1));
				}
			}
			else if("UFLBRDuflbrd".indexOf(Move.charAt(t1))==code){zj=0;zd=1;}
			mianhao=code;
			meiju=mianzhishi[mianhao];
			ok=false;
		painted=false;
		// The layer planes for the target face are computed first so the requested range can be
		// checked against the layers that exist now. A range out of bounds falls back to the outer
		// layer, 0..1.
		gouzaoyxfenge(meiju);
		painted=true;
		if(zj<zd && zd<=yxcengshu )
		{
			zhuanceng0=zj;
			zhuanceng1=zd;
		}
		}

		t1++;
		// "'" adds 6, the other direction. Running backward (moveDir −1) swaps the direction once
		// more, so replaying a token in reverse undoes it.
		if(t1<Move.length() && Move.charAt(t1)=='\'')
		{
			meiju=meiju+6;
			t1++;
		}
		if(moveDir==-1) if(meiju>5)meiju=meiju-6;else meiju=meiju+6;
		// A "2" suffix makes two quarter turns; otherwise qq stays 1.
		if(t1<Move.length() && Move.charAt(t1)=='2')qq=Move.charAt(t1)-'0';
		for(int qqq=0;qqq<qq;qqq++)
		{
			// painted is false while a turn runs, so mouse clicks and drags are ignored until it
			// finishes.
			if(ok==false){if(yxcengshu>0){painted=false;Turn(meiju);painted=true;}}
			else {painted=false;SpinM(meiju,mianhao);painted=true;}
		}

	}

	int zifugeshu(String s,int c)	//字符个数
	{
		// Counts the occurrences of c. The parsers use the counts to size their arrays before they
		// read the text.
		int j=0;
		int s1=s.indexOf(c);
	while(s1!=-1)
	{
		j++;
		s1=s.indexOf(c,s1+1);
	}
	return j;
}
	/**
	 * The only endings accepted after a face letter: plain, inverse or half turn, each closed by
	 * ';'.
	 */
	private static final String[] hfhz={";","';","2;",};//3个
	/**
	 * Returns the index in "UFLBRDuflbrd" of a face letter at position 0, 1 or 2 followed by
	 * exactly one ending from hfhz, or −1 if there is none. Lowercase letters are accepted only at
	 * position 0, so rotations cannot take a layer prefix. Examples: "13R;" gives 4, "r2;" gives
	 * 10.
	 */
	int mianhao(String s)	//面号,前三个字符中找到后面只跟后缀的面字母
	{
		int i,i1;
		int l=s.length();
		i=0;
		int zj0=0;int a2;
		if(l>1+zj0){
		a2="UFLBRDuflbrd".indexOf(s.charAt(zj0));
		if(a2>=0){
		String s2=s.substring(zj0+1);
		for(i1=0;i1<3;i1++)
		{
			if(hfhz[i1].equals(s2)==true)
			{
				i=a2;
			return i;
			}
		}
		}}
		zj0++;
		if(l>1+zj0){
		i1="UFLBRDuflbrd".indexOf(s.charAt(zj0));
		if(i1>=0 && i1<6){
		String s2=s.substring(zj0+1);
		for(int i2=0;i2<3;i2++)
		{
			if(hfhz[i2].equals(s2)==true)
			{
				i=i1;return i;
			}
		}
		}}
		zj0++;
		if(l>1+zj0){
		i1="UFLBRDuflbrd".indexOf(s.charAt(zj0));
		if(i1>=0 && i1<6)
		{
		String s2=s.substring(zj0+1);
		for(int i2=0;i2<3;i2++)
		{
			if(hfhz[i2].equals(s2)==true)
			{
				i=i1;return i;
			}
		}
		}
		}
		return -1;
	}
	/**
	 * Accepts any rotation, and any layer turn whose prefix range is non-empty and ends below
	 * maxlwh. Example on a 3×3×3: "R;" and "2R;" pass, since zj0 is 1 and zd0 is 2.
	 */
	boolean hefa(String s)	//动作是否合法
	{
		int zj0=0;int zd0,a2;
		zd0=1;
		a2=mianhao(s);
		if(a2>5)return true;
		if(a2<0)return false;
		zj0=xuhao.indexOf(s.charAt(0));
		if(zj0>=0)
		{
			zd0=xuhao.indexOf(s.charAt(1));
			if(zd0<0 && "UFLBRDuflbrd".indexOf(s.charAt(1))==a2)zd0=zj0+1;
		}

				else if("UFLBRDuflbrd".indexOf(s.charAt(0))==a2){zj0=0;zd0=1;}

				if((zj0<zd0)==false || zd0 >=maxlwh)return false;
		return true;
	}
	/**
	 * Parses the Formula text. Formulas are separated by '&'; each may open with "{description}";
	 * "(" opens a bracket and ")n" closes the innermost open one with repeat count n; each move
	 * ends with ';'. Example "{T}R;(U;)2;&F;" gives moves R, U, F, a bracket over move 1 repeated
	 * twice, and FormulaBS rows {0,0}, {2,1}, {3,1}.
	 */
	void getFormula(String Moves)
	{
		int zs = zifugeshu(Moves,';');
		// The ';' count is an upper bound on the number of moves, so it sizes Formula.
		if(zs!=0){Formula=new String[zs+1];}
		zs = zifugeshu(Moves,'&');
		FormulaBS=new int[zs+2][2];
		Fshuoming=new String[zs+2];
		zs = zifugeshu(Moves,'(');
		FormulaKH=new int[zs+2][4];//数据三个，0位开始，1位结束，2位加倍
		// Bracket rows hold [0] start move, [1] end move (−1 while open), [2] repeat count, and
		// [3] the running counter the players use.
		for(int zs2=0;zs2<zs+2;zs2++){FormulaKH[zs2][0]=-1;FormulaKH[zs2][1]=-1;}

		FormulaNum=0;
		FormulaMoves=0;
		FkuohaoNum=0;

		int panduan,mm,buti,mmbs;
		panduan=0;
		mm=0;buti=0;mmbs=0;
		FormulaBS[0][0]=0;
		FormulaBS[0][1]=0;
		while(mm<Moves.length())
		{
			buti=mm;
			// panduan 0 means the parser is at the start of a formula, the only place where a
			// {description} is read.
			if(panduan==0)
			{
				while(mm<Moves.length() && Moves.charAt(mm)==' ')mm++;
				if(mm<Moves.length() && Moves.charAt(mm)=='{')
				{
					mm++;
					zs=Moves.indexOf('}',mm);
					if(zs!=-1){Fshuoming[FormulaNum]=Moves.substring(mm,zs);mm=zs+1;}
					else Fshuoming[FormulaNum]="";
				}
				else Fshuoming[FormulaNum]="";
				panduan=1;
			}
			while(mm<Moves.length() && Moves.charAt(mm)==' ')mm++;

			// Each '(' records the current move count as the start of a new bracket.
			while(mm<Moves.length() && Moves.charAt(mm)=='(')//多级括号
			{
				FormulaKH[FkuohaoNum][0]=FormulaMoves;
				FormulaKH[FkuohaoNum][1]=-1;
				FkuohaoNum++;
				mm++;
			}
			while(mm<Moves.length() && Moves.charAt(mm)==' ')mm++;

			if(mm<Moves.length() && Moves.charAt(mm)==')')
			{
				mm++;
				if(mm<Moves.length())
				{
					mmbs=0;
					while(mm<Moves.length() && Moves.charAt(mm)>='0' && Moves.charAt(mm)<='9')
					{ mmbs = mmbs*10 + (Moves.charAt(mm)-'0');mm++;}
					// A ')' closes the innermost bracket still open (the highest index with end
					// −1), so brackets nest like a stack.
					for(int zs4=FkuohaoNum-1;zs4>=0;zs4--)
					{
							if(FormulaKH[zs4][1]==-1)
							{
								FormulaKH[zs4][1]=FormulaMoves;
								FormulaKH[zs4][2]=mmbs;
								break;
							}
					}
					if(mm<Moves.length() && Moves.charAt(mm)==';')mm++;
				}
				continue;
			}
			while(mm<Moves.length() && Moves.charAt(mm)==' ')mm++;
			if(mm<Moves.length() && Moves.charAt(mm)=='&')//段
			{
				// '&' closes the current formula: the row it writes is both this formula's end and
				// the next formula's start.
				FormulaNum++;
				FormulaBS[FormulaNum][0]=FormulaMoves;
				FormulaBS[FormulaNum][1]=FkuohaoNum;//前段的结束括号个数,后段括号起
				panduan=0;
				mm++;continue;
			}

			while(mm<Moves.length() && Moves.charAt(mm)==' ')mm++;
			// Everything up to the next ';' is one move token; tokens that hefa rejects are
			// dropped without notice.
			zs=Moves.indexOf(';',mm);
			if(zs!=-1)
			{
				String tm = Moves.substring(mm,zs+1);
				mm=zs+1;
				if(hefa(tm))
				{
					Formula[FormulaMoves]=tm;
					FormulaMoves++;
				}
			}
			// Makes sure the parser always moves forward: a character no branch consumed is
			// skipped.
			if(buti==mm)mm++;

		}
		// A last formula without a trailing '&' is closed here; an empty tail adds no formula.
		if(FormulaMoves>FormulaBS[FormulaNum][0])
		{
			FormulaNum++;
			FormulaBS[FormulaNum][0]=FormulaMoves;
			FormulaBS[FormulaNum][1]=FkuohaoNum;//后段(或是起始段)的结束括号个数
		}
	}

	/**
	 * Parses the script with the same grammar as getFormula, plus "[n]" and "[n]'" tokens that
	 * call formula n forward or inverted. Calls are checked against FormulaNum, so the formulas
	 * must be parsed first.
	 */
	void getMoves(String s)//译码函数
	{
		int zs = zifugeshu(s,';')+zifugeshu(s,'[');
		if(zs!=0){Moves=new String[zs+2];}
		int zs5 = zifugeshu(s,'&');
		if(zs5!=0){MoveBS=new int[zs5+2][2];Mshuoming=new String[zs5+1];MoveBS[0][0]=0;MoveBS[0][1]=0;}
		else {MoveBS=new int[2][2];Mshuoming=new String[2];MoveBS[0][0]=0;MoveBS[0][1]=0;}
		int zs2 = zifugeshu(s,'(');

		zs = zifugeshu(s,')');
		if(zs2!=0)MoveKH=new int[zs2+2][4];
		else MoveKH=new int[2][4];

		for(int zs3=0;zs3<zs2+2;zs3++){MoveKH[zs3][0]=-1;MoveKH[zs3][1]=-1;}

		MoveNum=0;
		MoveDNum=0;
		MkuohaoNum=0;

		int panduan,mm,buti,mmbs;
		panduan=0;
		mm=0;buti=0;mmbs=0;

		while(mm<s.length())
		{
			buti=mm;
			if(panduan==0)
			{
				while(mm<s.length() && s.charAt(mm)==' ')mm++;
				if(mm<s.length() && s.charAt(mm)=='{')
				{
					mm++;
					zs=s.indexOf('}',mm);
					if(zs!=-1){Mshuoming[MoveDNum]=s.substring(mm,zs);mm=zs+1;}
					else Mshuoming[MoveDNum]="";
				}
				else Mshuoming[MoveDNum]="";
				panduan=1;
			}
			while(mm<s.length() && s.charAt(mm)==' ')mm++;
			while(mm<s.length() && s.charAt(mm)=='(')//多级括号
			{
				MoveKH[MkuohaoNum][0]=MoveNum;
				MoveKH[MkuohaoNum][1]=-1;
				MkuohaoNum++;
				mm++;
			}
			while(mm<s.length() && s.charAt(mm)==' ')mm++;
			if(mm<s.length() && s.charAt(mm)==')')
			{
				mm++;
				if(mm<s.length())
				{
					mmbs=0;
					while(mm<s.length() && s.charAt(mm)>='0' && s.charAt(mm)<='9')
					{ mmbs = mmbs*10 + (s.charAt(mm)-'0');mm++;}
					// A ')' without a positive count leaves its bracket open, which means the
					// bracket never repeats.
					if(mmbs>0)
					for(int zs4=MkuohaoNum-1;zs4>=0;zs4--)
					{
							if(MoveKH[zs4][1]==-1)
							{

								MoveKH[zs4][1]=MoveNum;
								MoveKH[zs4][2]=mmbs;
								break;
							}
					}
				}
				if(mm<s.length() && s.charAt(mm)==';')mm++;
				continue;
			}

			while(mm<s.length() && s.charAt(mm)==' ')mm++;
			if(mm<s.length() && s.charAt(mm)=='&')//段
			{
				MoveDNum++;
				MoveBS[MoveDNum][0]=MoveNum;
				MoveBS[MoveDNum][1]=MkuohaoNum;//前段的结束括号个数,后段括号起
				panduan=0;
				mm++;continue;
			}
			while(mm<s.length() && s.charAt(mm)==' ')mm++;
			//[3]'; 这样的形式
			if(mm<s.length() && s.charAt(mm)=='[')
			{
				mm++;
				mmbs=0;
				if(mm<s.length())
				{
				while(mm<s.length() && s.charAt(mm)>='0' && s.charAt(mm)<='9')
				{ mmbs = mmbs*10 + (s.charAt(mm)-'0');mm++;}
				}
				if(mm<s.length() && s.charAt(mm)==']')mm++;
				if(mm<s.length())
				{
					if(s.charAt(mm)=='\'')//反向
					{mm++;
					// A call is kept only if the formula exists, and it is stored in the normal
					// form "[n];" or "[n]';" that the players read.
					if(mmbs>0 && mmbs<=FormulaNum)
					{
						Moves[MoveNum]="["+mmbs+"]'"+";";
						MoveNum++;
					}
					}
					else
					{
					if(mmbs>0 && mmbs<=FormulaNum)
					{
						Moves[MoveNum]="["+mmbs+"]"+";";
						MoveNum++;
					}
					}
				}
				if(mm<s.length() && s.charAt(mm)==';')mm++;

				continue;
			}
			while(mm<s.length() && s.charAt(mm)==' ')mm++;
			zs=s.indexOf(';',mm);
			if(zs!=-1)
			{
				String tm = s.substring(mm,zs+1);
				mm=zs+1;

				if(hefa(tm))
				{
					Moves[MoveNum]=tm;
					MoveNum++;
				}
			}
			if(buti==mm)mm++;

		}
		// Closes the last segment as getFormula does, so MoveBS always has an end row for the last
		// segment.
		if(MoveNum>MoveBS[MoveDNum][0])
		{
			MoveDNum++;
			MoveBS[MoveDNum][0]=MoveNum;
			MoveBS[MoveDNum][1]=MkuohaoNum;//后段(或是起始段)的结束括号个数
		}

	}


     /**
      * Parses initScript with the same grammar as getMoves into the InitMove* arrays. Descriptions
      * are skipped, and ')' or ')0' leaves a bracket open.
      */
     void getInitMoves(String moves) {
        int i, j, bkhzs, kuohaos, dkhzs, t1, duandian;
        String moveStr;

        kuohaos  = zifugeshu(moves,';')+zifugeshu(moves,'[');
        if (kuohaos!=0) {InitMoves = new String[kuohaos+2];}
        bkhzs = zifugeshu(moves,'&');
        if (bkhzs!=0)   {InitMoveBS = new int[bkhzs  +2][2]; InitMoveBS[0][0] = 0; InitMoveBS[0][1] = 0;}
        else            {InitMoveBS = new int[2][2];         InitMoveBS[0][0] = 0; InitMoveBS[0][1] = 0;}
        kuohaos = zifugeshu(moves,'(');
        zifugeshu(moves,')');

        if (kuohaos!=0) {InitMoveKH = new int[kuohaos+2][4];}
        else            {InitMoveKH = new int[2][4];}
        for (i=0; i<kuohaos+2; i++) {InitMoveKH[i][0] = -1; InitMoveKH[i][1] = -1;}

        InitMoveNum  = 0;
        InitMoveDNum = 0;
        IMkuohaoNum  = 0;
        bkhzs     = 0;
        j         = 0;
        while (j<moves.length()) {
              t1=j;
          if (bkhzs==0) { //是否需要读角度
             while (j<moves.length() && moves.charAt(j)==' ') j++;
                 if (j<moves.length() && moves.charAt(j) == '{') {
                     j++;
                     duandian = moves.indexOf('}', j);
                         if (duandian!=-1) j = duandian+1;
                 }
             bkhzs = 1;
          }
          while (j<moves.length() && moves.charAt(j)==' ') j++;
              while (j<moves.length() && moves.charAt(j)=='(') {
                   InitMoveKH[IMkuohaoNum][0] = InitMoveNum;
                   InitMoveKH[IMkuohaoNum][1] = -1;
                   IMkuohaoNum++;
                   j++;
               }
               while (j<moves.length() && moves.charAt(j)==' ') j++;
               if (j<moves.length() && moves.charAt(j)==')') {
                    j++; dkhzs = 0;
                    if (j<moves.length())
                          while (j<moves.length() && moves.charAt(j)>='0' && moves.charAt(j)<='9') {
                                  dkhzs = dkhzs*10+moves.charAt(j)-48;
                                  j++;
                        }
                    if (dkhzs>0) { // close the innermost open bracket with its repeat count
                            for (i=IMkuohaoNum-1; i>=0; i--)
                                   if (InitMoveKH[i][1]==-1) {
                                       InitMoveKH[i][1] = InitMoveNum;
                                       InitMoveKH[i][2] = dkhzs;
                                       break;
                                   }
                    }

                    if (j<moves.length() && moves.charAt(j)==';') j++;
                } else {
                    while (j<moves.length() && moves.charAt(j)==' ') j++;
                    if (j<moves.length() && moves.charAt(j)=='&') {
                           InitMoveDNum++;
                           InitMoveBS[InitMoveDNum][0] = InitMoveNum; InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
                           bkhzs=0; j++;
                    }
                    else {
                        while (j<moves.length() && moves.charAt(j)==' ') j++;
                        if (j<moves.length() && moves.charAt(j)=='['){
                            j++;
                            dkhzs = 0;
                            if (j<moves.length())
                                while (j<moves.length() && moves.charAt(j)>='0' && moves.charAt(j)<='9') {
                                    dkhzs = dkhzs*10 + moves.charAt(j) - 48;
                                    j++;
                                }
                            if (j<moves.length() && moves.charAt(j)==']') j++;

                            if (j<moves.length()) {
                                if (moves.charAt(j)=='\'') {
                                    j++;
                                    if ((dkhzs>0) && (dkhzs<=FormulaNum)) {
                                    InitMoves[InitMoveNum] ="["+dkhzs+"]'" +";";
                                    InitMoveNum++;
                                    }
                                } else {
                                    if ((dkhzs>0) && (dkhzs<=FormulaNum)) {
                                    InitMoves[InitMoveNum] ="["+dkhzs+"];"; InitMoveNum++;
                                    }
                                }
                            }

                           if (j<moves.length() && moves.charAt(j)==';') j++;
                        } else {
                            while (j<moves.length() && moves.charAt(j)==' ') j++;
                            i = moves.indexOf(';', j);
                            if (i != -1) {
                              moveStr = moves.substring(j, i+1);
                              j = i+1;
                              if  (hefa(moveStr))
                               {InitMoves[InitMoveNum] = moveStr; InitMoveNum++;}
                            }
                       }
                     }
                }
               if (t1==j) j++;
              }

            if (InitMoveNum>InitMoveBS[InitMoveDNum][0]) {
            InitMoveDNum++;
            InitMoveBS[InitMoveDNum][0] = InitMoveNum;
            InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
        }
    }

     /**
      * Runs the whole init sequence at once: moveFlag 1 turns off frames and pauses, and bracket
      * repeats and formula calls, including inverted ones, are expanded as they are reached. init
      * calls it once, while MoveIndex and Mkhindex still hold 0.
      */
     private void doInitMove() {
        int i, t1, dkhhao, k;
        boolean allRun;

        moveFlag = 1; moveDir=1; doFormula=false;
        IMtop=-1; Ftop=-1; allRun=true;
        while (allRun){
            if (doFormula) {

                if (moveDir==1) {
                  // When moving forward, bracket ends are checked before the formula end, because
                  // one index can be both.
                  while (Ftop>=0 && FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][1]) {
                      FormulaKH[Fkuohaozhan[Ftop]][3]--;
                      if (FormulaKH[Fkuohaozhan[Ftop]][3]>0) {
                          FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][0];
                          Fkhindex=Fkuohaozhan[Ftop];
                          break;
                      } else {
                          Ftop--;
                      }
                    }
                 if (FormulaIndex>=FormulaBS[Fhao+1][0]) {//Forward->End
                     doFormula=false;
                     if ( !FormulaDir) moveDir=-moveDir;//inverse formula: restore direction
                 }
                 if (doFormula) {
                    // A bracket start whose counter is 0 is a new entry: the counter gets the
                    // repeat count and the bracket is pushed. On repeat passes the counter is
                    // non-zero and only the index moves on.
                    while (FormulaIndex==FormulaKH[Fkhindex][0]) {
                          if (FormulaKH[Fkhindex][3]==0) {
                              FormulaKH[Fkhindex][3] = FormulaKH[Fkhindex][2];
                              Ftop++;
                              Fkuohaozhan[Ftop] = Fkhindex;
                          }
                       Fkhindex++;
                    }
                    doMove(Formula[FormulaIndex]);
                    FormulaIndex++;
                 }
              } else {
                  // In reverse the counter counts the passes already made: it goes up at the
                  // bracket start and jumps back to the end until it reaches the repeat count,
                  // then resets to 0 and is popped.
                  while (Ftop>=0 && FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][0]) {
                      FormulaKH[Fkuohaozhan[Ftop]][3]++;
                      if (FormulaKH[Fkuohaozhan[Ftop]][3]<FormulaKH[Fkuohaozhan[Ftop]][2]) {
                          Fkhindex=Fkuohaozhan[Ftop];
                          FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][1];
                          break;
                      } else {
                          FormulaKH[Fkuohaozhan[Ftop]][3] = 0;
                          Fkhindex = Fkuohaozhan[Ftop];
                          Ftop--;
                      }
                  }
                  if (FormulaIndex <= FormulaBS[Fhao][0]) {//Reverse->End
                      doFormula=false;
                      if ( !FormulaDir) moveDir=-moveDir;//inverse formula: restore direction
                  }
                  if (doFormula) {
                     if (Ftop<0) k=FormulaBS[Fhao][1]; //first bracket of the formula
                                    else k=Fkuohaozhan[Ftop];//innermost open bracket
                     // Brackets that end exactly here and are not running are entered from their
                     // end and pushed, from the innermost open one up to the formula's last
                     // bracket.
                     while (k<FormulaBS[Fhao+1][1]) {
                       if (FormulaIndex==FormulaKH[k][1] && FormulaKH[k][3]==0) {
                           Ftop++;
                           Fkuohaozhan[Ftop] = k;
                       }
                       k++;
                     }
                     FormulaIndex--;
                     if (FormulaIndex>=0) doMove(Formula[FormulaIndex]);
                  }
              }
          } else {
              // Counter decremented at the bracket end, and a positive result jumps back to the
              // start. Example "(R;U;)3;": the counter goes 3→2→1→0, so R and U run three times.
              while (IMtop>=0 && MoveIndex==InitMoveKH[IMkuohaozhan[IMtop]][1]) {
                  InitMoveKH[IMkuohaozhan[IMtop]][3]--;
                  if (InitMoveKH[IMkuohaozhan[IMtop]][3]>0) {
                      MoveIndex=InitMoveKH[IMkuohaozhan[IMtop]][0];
                      Mkhindex=IMkuohaozhan[IMtop];
                      break;
                  } else {
                      IMtop--;
                  }
              }

              endflag = false;
              if (MoveIndex >= InitMoveNum) { allRun=false; endflag=true;}
              if ( !endflag) {
                  while (MoveIndex==InitMoveKH[Mkhindex][0]) {
                        if (InitMoveKH[Mkhindex][3]==0) {
                            InitMoveKH[Mkhindex][3] = InitMoveKH[Mkhindex][2];
                            IMtop++;
                            IMkuohaozhan[IMtop] = Mkhindex;
                       } Mkhindex++;
                  }

                  // A call token sets up formula play; its moves then run on the following passes
                  // of the loop, while MoveIndex stays on the call until the formula ends.
                  if (InitMoves[MoveIndex].charAt(0)=='[') {
                      t1=1; dkhhao=0;
                      while (t1<InitMoves[MoveIndex].length() && InitMoves[MoveIndex].charAt(t1)>='0' && InitMoves[MoveIndex].charAt(t1)<='9') {
                            dkhhao = dkhhao*10+InitMoves[MoveIndex].charAt(t1)-48;
                            t1++;
                      }
                      if (t1<InitMoves[MoveIndex].length()) t1++;
                      if (t1<InitMoves[MoveIndex].length()) {
                          FormulaDir=true;
                          if (InitMoves[MoveIndex].charAt(t1)=='\'') FormulaDir=false;
                      }

                      // An inverse call starts at the formula's end with moveDir flipped, so
                      // doMove inverts every move it plays.
                      if ((dkhhao>0)&&(dkhhao<=FormulaNum)) {
                          Ftop=-1;
                          Fhao=dkhhao-1; doFormula=true;
                          if (FormulaDir) {
                              Fkhindex=FormulaBS[Fhao][1];
                              FormulaIndex=FormulaBS[Fhao][0];
                          } else {
                              moveDir=-moveDir; //run the formula backwards
                              Fkhindex=FormulaBS[Fhao+1][1];
                              FormulaIndex=FormulaBS[Fhao+1][0];
                          }
                          for (i=0; i<FkuohaoNum; i++) FormulaKH[i][3] = 0;
                      }
                  }
                  else doMove(InitMoves[MoveIndex]);
                  MoveIndex++;
               }
            }
          }
        // Leaves the script player at its start. Mtop is reset as well, because the script and the
        // init sequence use separate bracket stacks.
        moveFlag = 0; MoveIndex = 0; Mkhindex = 0; Mhao = 0; Mtop = -1;
    }

    /**
     * Style 2 draws one square button; style 1 draws seven buttons across the full width, each
     * taking the remaining width divided by the buttons left. Example width 500: 71, 71, 71, 71,
     * 72, 72, 72. A pressed button is drawn sunken.
     */
    private void drawButtons(Graphics g) {
        int x0, i,xr;
        if (buttonBar == 2) {
            g.setClip(0, height + top, width, buttonHeight);
            g.setColor(buttonBgColor);
            x0 = 0;
            g.fill3DRect(x0, height + top,
                         buttonHeight, buttonHeight, buttonPressed != 0);
            drawButton(g, 0, x0 + buttonHeight / 2,
                                     height + top + (buttonHeight + 1) / 2);
        } else if (buttonBar == 1) {
            g.setClip(0, height + top, width, buttonHeight);
            x0 = 0;
            for (i = 0; i < 7; ++i) {
                xr = width - x0;
                buttonWidth = xr / (7 - i);
                g.setColor(buttonBgColor);
                 g.fill3DRect(x0, height + top,
                                 buttonWidth, buttonHeight, buttonPressed != i);

                drawButton(g, i, x0 + buttonWidth / 2,
                                     height + top + buttonHeight / 2);
                x0 += buttonWidth;
            }
        }
        else drawButtons = false;
    }

    /**
     * Returns everything to the state saved at the end of init or by F2 in bind editing: pieces
     * from Cubebf (as deep copies), the draw order, bracket counters, mianzhishi and the view
     * matrix. It also resets the player and drops the recorded moves.
     */
    private void clear() {

             int i,kk;
             MoveIndex=0;
             Mkhindex=0;
             Mhao=0;
             Mtop=-1;
             moveDir=1;
             Formulaend=false;
             FormulaDir=true;
             endflag=false;
             doFormula=false;
             Ftop=-1;
             edited = false;
             olddir = 1;
             Mtext = null;

           for (kk=0; kk<zongkuaishu;kk++)  Cube[kk] = CopyPice(Cubebf[kk]);
           for (kk=0; kk<zkuaishu;kk++)     XCube[kk]= XCubebf[kk];

        for (i=0; i<FkuohaoNum; i++)  {FormulaKH[i][3] = 0;}
            for (i=0; i<MkuohaoNum; i++) {MoveKH[i][3] = 0; }
                for (kk=0; kk<6; kk++)   mianzhishi[kk]=m_mianzhishi[kk];

            da11 = m_a11; da12 = m_a12; da13 = m_a13;
            da21 = m_a21; da22 = m_a22; da23 = m_a23;
            da31 = m_a31; da32 = m_a32; da33 = m_a33;
    }

    /**
     * Called when play turns from backward to forward. A forward counter holds the passes left
     * including the current one, a backward counter the passes already done, so at the same spot
     * they differ by one and each open script bracket goes up by one. Formula brackets shift in
     * the direction matching the formula's own play, read from the already flipped moveDir.
     */
    private void ZXtiaozhengzhan() {
            int i,j;

        for (j=Mtop; j>=0 ;j--) MoveKH[Mkuohaozhan[j]][3]++;

        if (doFormula) {
            if (moveDir==1) {

                for (i=Ftop; i>=0 ;i--) {
                    FormulaKH[Fkuohaozhan[i]][3]++;
                }
            } else {
                 for (i=Ftop; i>=0 ;i--) {
                      FormulaKH[Fkuohaozhan[i]][3]--;
                 }
            }
        }
    }
      /**
       * The opposite of ZXtiaozhengzhan: when play turns from forward to backward, each open
       * script bracket's counter goes down by one.
       */
      private void FXtiaozhengzhan() {
            int i,j;

        for (j=Mtop; j>=0 ;j--) MoveKH[Mkuohaozhan[j]][3]--;

        if (doFormula) {
            if (moveDir==1) {

                for (i=Ftop; i>=0 ;i--) {
                    FormulaKH[Fkuohaozhan[i]][3]++;
                }
            } else {
                 for (i=Ftop; i>=0 ;i--) {
                      FormulaKH[Fkuohaozhan[i]][3]--;
                 }
            }
        }
    }

    /**
     * Sets up a kind of playback and wakes the Animator: 0 continuous forward, 1 continuous
     * backward, 2 one step forward, 3 one step back, 4 jump to the end without frames. Any running
     * animation is stopped first, and a change of direction flips moveDir and adjusts the bracket
     * counters.
     */
    private void startAnimation(int kind) {
        synchronized (animThread) {
            stopAnimation();
            moveOne = false;
            moveAnimated = true;
            moveFlag = 0;
            if (edited) {
                 clear();
                 edited = false;
            }

            switch (kind) {
                    // Continuous play that starts at the end restarts from a cleared state.
                    case 0: if(MoveIndex<MoveNum) ;
                        else {clear(); olddir = 1;}

                        if(olddir==-1){
                            moveDir = -moveDir;
                            ZXtiaozhengzhan();
                        }
                        olddir = 1; hlflag =true;
                        break;

                    case 1: if(olddir==1){
                            moveDir = -moveDir;
                            FXtiaozhengzhan();
                        }

                         olddir = -1;
                        // There is nothing before the first move to play backward. The method
                        // returns before notify, so the thread stays idle, and xianshi lets
                        // mouseReleased unpress the button.
                        if (MoveIndex==0) {xianshi = 1; moveAnimated = false; return;}
                        else hlflag =true;
                        break;
                    case 2: if(olddir==-1){
                            moveDir = -moveDir;
                            ZXtiaozhengzhan();
                        }

                        olddir = 1;
                        if (endflag && MoveIndex >= MoveNum) { xianshi = 1; moveAnimated = false; return;}
                            else {hlflag = true; moveOne = true;}
                        break;

                    case 3: if(olddir==1){
                            moveDir = -moveDir;
                            FXtiaozhengzhan();
                        }

                        olddir = -1;
                        if (endflag && MoveIndex <= 0) { xianshi = 1; moveAnimated = false; return;}
                              else {hlflag =true; moveOne = true;}
                        break;
                    case 4: if(olddir==-1){
                            moveDir = -moveDir;
                            ZXtiaozhengzhan();
                        }
                        olddir = 1;
                        // The jump runs to the end with moveFlag 1: moves are applied without
                        // frames, text redraws or pauses, and one repaint follows.
                        if (endflag && MoveIndex >= MoveNum) { xianshi = 1; moveAnimated = false; return;}
                        else {moveFlag = 1; xianshi = 1;}
                        break;
                 }
            // Wakes run(), which waits on this same monitor.
            animThread.notify();
        }
    }

    /**
     * Asks the Animator to stop and waits until it answers. restarted makes run() call notify at
     * the top of its loop, whether it was idle or playing, and moveAnimated false ends any
     * playback after the current move. It must not be called on the Animator thread, which would
     * then wait for its own notify.
     */
    public void stopAnimation() {
        synchronized (animThread) {
            restarted = true;
            moveAnimated = false;
            animThread.notify();

            try {
                animThread.wait();
            }
            catch (InterruptedException e) {
                interrupted = true;
            }
            restarted = false;
        }
    }

    /**
     * Draws the icon of button i centred at x, y. Button 3 shows a stop square while an animation
     * runs and a different shape otherwise.
     */
    void drawButton(Graphics g, int i, int x, int y) {
        g.setColor(Color.white);
        switch (i) {
            case 0:
                drawRect(g, x - 4, y - 3, 3, 7);
                drawArrow(g, x + 3, y, -1);
                break;
            case 1:
                drawRect(g, x + 2, y - 3, 3, 7);
                drawArrow(g, x, y, -1);
                break;
            case 2:
                drawArrow(g, x + 2, y, -1);
                break;
            case 3:
                if (animating) {
                    drawRect(g, x - 3, y - 3, 7, 7);//停止
                }
                else {
                        drawRect(g, x - 3,  y - 2, 7, 5);//播放
                        drawRect(g, x - 1,  y - 4, 3, 9);
                }
                break;
            case 4:
                drawArrow(g, x - 2, y, 1);
                break;
            case 5:
                drawRect(g, x - 4, y - 3, 3, 7);
                drawArrow(g, x, y, 1);
                break;
            case 6:
                drawRect(g, x + 1, y - 3, 3, 7);
                drawArrow(g, x - 4, y, 1);
                break;
            case 7:
                drawArrow(g, x - 2, y, 1);
                break;
            }
    }

    /**
     * Draws a black triangle from vertical lines that shrink away from endx toward dir (1 right,
     * −1 left), with a white line at endx and a smaller white triangle inside.
     */
    void drawArrow(Graphics g, int endx, int endy, int dir) {
        int i, x0;
        g.setColor(Color.black);
        g.drawLine(endx, endy - 3, endx, endy + 3);
        x0 = endx + dir;
        for (i = 0; i >= -3 && i <= 3; i += dir)
            g.drawLine(x0 + i, endy + 3 - i * dir,
                              x0 + i, endy - (3 - i * dir));
        g.setColor(Color.white);
        for (i = 0; i >= -1 && i <= 1; i += dir)
            g.drawLine(x0 + i, endy + 1 - i * dir,
                       x0 + i, endy - (1 - i * dir));
    }

    /**
     * Black border with a white inside; width and height include the border.
     */
    private static void drawRect(Graphics g, int x, int y, int width, int height) {
        g.setColor(Color.black);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(Color.white);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }


    /**
     * x,y offset pairs for the eight copies drawn around the text when outlined is set.
     */
    private static final int[] textOffset =
    {1, 1, -1, -1, -1, 1, 1, -1, -1, 0, 1, 0, 0, 1, 0, -1};

    /**
     * The baseline is drawn 6 pixels above ypos. With outlined set, eight black copies at the
     * textOffset positions surround a white copy.
     */
    private void drawString(Graphics g, String text, int xpos, int ypos) {
        int i;

        if (outlined) {
            g.setColor(Color.black);

            for (i = 0; i < textOffset.length; i += 2)
                g.drawString(text, xpos + textOffset[i],
                                           ypos - 6 + textOffset[i + 1]);
            g.setColor(Color.white);
        }
        g.drawString(text, xpos, ypos - 6);
    }

    /**
     * Returns "(" for each of the first qu brackets that starts at move bs, so opening brackets
     * are placed just before that move.
     */
    private String zuoKH(int kh[][], int bs,  int qu) {
        int j;
        String t = "";

        for (j=0; j<qu; j++) {
            if (kh[j][0]==bs) t += "(";
        }
        return t;
    }
    /**
     * Returns ")n;" for each bracket that ends right after move bs. A running bracket shows its
     * counter, any other its repeat count.
     */
    private String youKH(int kh[][], int bs,  int qu) {
        int j;
        String t = "";
        for (j=qu; j>=0; j--) {
           if (kh[j][1] == bs+1) {
               if (kh[j][3] == 0)   t += ")"+kh[j][2]+";";
               else                 t += ")"+kh[j][3]+";";
           }
       }
       return t;
    }

    /**
     * Joins moves t1..t2-1 with their brackets into one line of text; it returns "" when t1 is
     * past the array.
     */
    private String moveText(String MoveStr[],  int kh[][],int  t1, int t2, int qu) {
        int j;
        String t = "";

        if (t1>=MoveStr.length) return "";
        for (j=t1; j<t2; j++) {
               t += zuoKH(kh,j,qu)+MoveStr[j]+youKH(kh,j,qu);
        }
        return t;
    }

	/**
	 * Draws one line of moves with the current move highlighted: left text before it, middle the
	 * move itself, right text after it. startR..endR is the segment being shown, and the line is
	 * cleared with bgColor2 first.
	 */
	private void drawMoveText(String[] allMove,int[][] kuohao,int moveID,int startR,int endR,int kuohaoNum,Graphics g,int bottom) {
		String leftStr,middleStr,rightStr;
		int leftLen=0,middleLen=0,rightLen=0,left;
		g.setClip(0,bottom,width,2*textHeight);
		g.setColor(bgColor2);
		g.fillRect(0,bottom,width,2*textHeight);
		leftStr=moveText(allMove,kuohao,startR,moveID,kuohaoNum);
		if(moveID>=endR) { middleStr="";rightStr=""; }
		else {
			middleStr=allMove[moveID];
			leftStr+=zuoKH(kuohao,moveID,kuohaoNum);
			rightStr="";
			if(moveID+1<endR) {
				rightStr+=youKH(kuohao,moveID,kuohaoNum);
				rightStr+=moveText(allMove,kuohao,moveID+1,endR,kuohaoNum);
			} else if(moveID+1==endR) rightStr+=youKH(kuohao,moveID,kuohaoNum);
		}
		if(leftStr.length()==0) leftLen=0;
		else leftLen=g.getFontMetrics().stringWidth(leftStr);
		if(middleStr.length()==0) middleLen=0;
		else middleLen=g.getFontMetrics().stringWidth(middleStr);
		if(rightStr.length()==0) rightLen=0;
		else rightLen=g.getFontMetrics().stringWidth(rightStr);
		left=1;
		// A line that is too wide is shifted so the current move sits near the centre, but never
		// further than needed to bring the line's end to the right edge. Example width 400, left
		// 500, middle 20, right 100: centring gives −310, the end limit gives −222, so the line
		// starts at −222.
		if(left+leftLen+middleLen+rightLen>width)
			left=Math.max(Math.min(1,width/2-leftLen-middleLen/2),width-leftLen-middleLen-rightLen-2);
		if(hlflag&&middleLen>0) {
			g.setColor(hlColor);
			g.fillRect(left+leftLen-1,bottom,middleLen+2,textHeight);
		}
		g.setColor(Color.black);
		if(leftLen>0) drawString(g,leftStr,left,bottom+textHeight);
		if(middleLen>0) drawString(g,middleStr,left+leftLen,bottom+textHeight);
		if(rightLen>0) drawString(g,rightStr,left+leftLen+middleLen,bottom+textHeight);
	}	
	/**
	 * In the inverse view brackets swap roles: "(" goes before move k when a bracket ends right
	 * after k.
	 */
	private String FzuoKH(int[][] kuohao,int k,int khNum) {
		String s="";
		for(int i=0;i<khNum;i++)
			if(kuohao[i][1]==k+1) s+="(";
		return s;
	}
	private String FyouKH(int[][] kuohao,int k,int khNum) {
		String s="";
		for(int i=khNum;i>=0;i--)
			if(kuohao[i][0]==k) {
				// In reverse the counter counts passes done, so a running bracket shows repeat −
				// counter passes left.
				if(kuohao[i][3]==0) s+=")"+kuohao[i][2]+";";
				else s+=")"+(kuohao[i][2]-kuohao[i][3])+";";
			}
		return s;
	}	
	// Inverts one move: X -> X', X' -> X, X2 stays X2.
	private String Fmove(String[] allFormula,int k) {
		// Scans back to the last face letter and flips its ending: "'" is removed, "2" stays, and
		// anything else gets "'". Examples: "2R';" gives "2R;", and "R;" gives "R';".
		int j=allFormula[k].length()-1;
		String s1,s2,s;
		while(j>0&&"UFLBRDuflbrd".indexOf(allFormula[k].charAt(j))<0) j--;
		if(allFormula[k].charAt(j+1)=='\'') {
			s1=allFormula[k].substring(0,j+1);j++;
		} else if(allFormula[k].charAt(j+1)=='2') {
			s1=allFormula[k].substring(0,j+1);
		} else s1=allFormula[k].substring(0,j+1)+"'";
		s2=allFormula[k].substring(j+1);
		s=s1+s2;
		return s;
	}		
	/**
	 * Builds the inverse of moves k1..k2-1: the order is reversed and every move is inverted with
	 * Fmove.
	 */
	private String moveFText(String[] allFormula,int[][] kuohao,int k1,int k2,int khNum) {
		String s="";
		int i;
		if(k1>=allFormula.length) return s;
		for(i=k2-1;i>=k1;i--)
			s=s+FzuoKH(kuohao,i,khNum)+Fmove(allFormula,i)+FyouKH(kuohao,i,khNum);
		return s;
	}
	/**
	 * The inverse version of drawMoveText for formulas called with "'". The text on the left holds
	 * the later moves, which inverse play performs first, and the text on the right holds the
	 * earlier ones.
	 */
	private void drawMoveFText(String[] allFormula,int[][] kuohao,int k,int startR,int endR,int kuohaoNum,Graphics g,int bottom) {
		String leftStr,middleStr,rightStr;
		int leftLen=0,middleLen=0,rightLen=0,left;
		g.setClip(0,bottom,width,2*textHeight);
		g.setColor(bgColor2);
		g.fillRect(0,bottom,width,2*textHeight);
		leftStr="";middleStr="";rightStr="";
		if(k>=endR) rightStr=moveFText(allFormula,kuohao,startR,endR,kuohaoNum);
		else {
			middleStr=Fmove(allFormula,k);
			if(k+1<endR) leftStr=moveFText(allFormula,kuohao,k+1,endR,kuohaoNum)+FzuoKH(kuohao,k,kuohaoNum);
			else leftStr=FzuoKH(kuohao,k,kuohaoNum);
			if(k>startR) rightStr=FyouKH(kuohao,k,kuohaoNum)+moveFText(allFormula,kuohao,startR,k,kuohaoNum);
			else rightStr=FyouKH(kuohao,k,kuohaoNum);
		}
		if(leftStr.length()==0) leftLen=0;
		else leftLen=g.getFontMetrics().stringWidth(leftStr);
		if(middleStr.length()==0) middleLen=0;
		else middleLen=g.getFontMetrics().stringWidth(middleStr);
		if(rightStr.length()==0) rightLen=0;
		else rightLen=g.getFontMetrics().stringWidth(rightStr);
		left=1;
		if(left+leftLen+middleLen+rightLen>width)
			left=Math.max(Math.min(1,width/2-leftLen-middleLen/2),width-leftLen-middleLen-rightLen-2);
		if(hlflag&&middleLen>0) {
			g.setColor(hlColor);
			g.fillRect(left+leftLen-1,bottom,middleLen+2,textHeight);
		}
		g.setColor(Color.black);
		if(leftLen>0) drawString(g,leftStr,left,bottom+textHeight);
		if(middleLen>0) drawString(g,middleStr,left+leftLen,bottom+textHeight);
		if(rightLen>0) drawString(g,rightStr,left+leftLen+middleLen,bottom+textHeight);
	}
	/**
	 * Finds the segment that holds MoveIndex and draws it on the first line under the buttons. At
	 * the very end (MoveIndex == MoveNum) no segment matches, so the last one is shown.
	 */
	private void drawMove() {
		Graphics g=getGraphics();
		int i;
		Mhao=0;
		boolean f=false;
		for(i=0;i<MoveDNum;i++)
			if(MoveBS[i][0]<=MoveIndex&&MoveIndex<MoveBS[i+1][0]) {Mhao=i;f=true;break;}
		if(!f) Mhao=MoveDNum-1;
		drawMoveText(Moves,MoveKH,MoveIndex,MoveBS[Mhao][0],MoveBS[Mhao+1][0],MkuohaoNum,g,height+top+textHeight-5);
		g.dispose();
	}
	/**
	 * Draws the running formula on the second line, in normal or inverse form according to
	 * FormulaDir.
	 */
	private void drawFormula() {
		Graphics g=getGraphics();
		if(FormulaDir) drawMoveText(Formula,FormulaKH,FormulaIndex,FormulaBS[Fhao][0],FormulaBS[Fhao+1][0],FkuohaoNum,g,height+top+2*textHeight-5);
		else drawMoveFText(Formula,FormulaKH,FormulaIndex,FormulaBS[Fhao][0],FormulaBS[Fhao+1][0],FkuohaoNum,g,height+top+2*textHeight-5);
		g.dispose();
	}
	/**
	 * Centres the current segment's description, or that of the running formula if it has one, on
	 * the third title row.
	 */
	private void drawShuoming() {
		Graphics g=getGraphics();
		g.setClip(0,2*textHeight,width,2*textHeight);
		g.setColor(bgColor2);
		g.fillRect(0,2*textHeight,width,textHeight);
		g.setColor(hlColor);
		Mhao=0;
		for(int i=0;i<MoveDNum;i++)
			if(MoveBS[i][0]<=MoveIndex&&MoveIndex<MoveBS[i+1][0]) {Mhao=i;break;}
		String s;
		s=Mshuoming[Mhao];
		if(doFormula&&Fshuoming[Fhao].length()>0) s=Fshuoming[Fhao];
		if(s!=null) {
			int x=(width-g.getFontMetrics().stringWidth(s))/2;
			if(x<0) x=0;
			drawString(g,s,x,3*textHeight);
		}
		g.dispose();
	}
	/**
	 * Uses the same layout as drawButtons to map a point to a button index, or returns −1. Example
	 * width 500: x 150 falls in the third button, index 2.
	 */
	private int selectButton(int x,int y) {
		int i,a,b;
		if(buttonBar==0) return -1;
		if(buttonBar==2) {
			if(x<0||x>=buttonHeight||y<height+top||y>=height+top+buttonHeight) return -1;
			else return 0;
		}
		if(y<height+top) return -1;
		a=0;
		for(i=0;i<7;i++) {
			b=width-a;
			b/=7-i;
			if(x>=a&&x<a+b&&y>=height+top&&y<height+top+buttonHeight) return i;
			a+=b;
		}
		return -1;
	}
	// Inverts one move: X -> X', X' -> X, X2 stays X2.
	String FanXiang(String sa) {
		String s1,s2,s;
		int j=sa.length()-1;
		while(j>0&&"UFLBRDuflbrd".indexOf(sa.charAt(j))<0) j--;
		// Uses the same scan as Fmove, for a single token; the undo row and MoveToText(String)
		// rely on it.
		if(sa.charAt(j+1)=='\'') {
			s1=sa.substring(0,j+1);j++;
		} else if(sa.charAt(j+1)=='2') {
			s1=sa.substring(0,j+1);
		} else s1=sa.substring(0,j+1)+"'";
		s2=sa.substring(j+1);
		s=s1+s2;
		return s;
	}
	/**
	 * Plays formula k on the caller's thread, forward when dir is not 0 and inverted when it is 0.
	 * moveFlag stays 1 throughout, so the turns are applied without frames or pauses and one
	 * repaint at the end shows the result. A k outside 1..FormulaNum only repaints.
	 */
	void zuogongshi(int k,int dir) {
		int i=0,j=0,j1=0;
		moveDir=1;
		moveFlag=1;
		FormulaDir=true;
		if(dir==0) FormulaDir=false;
		if(k<=0||k>FormulaNum) {moveFlag=0;repaint();return;}
		Fhao=k-1;
		Ftop=-1;
		if(FormulaDir) {
			Fkhindex=FormulaBS[Fhao][1];
			FormulaIndex=FormulaBS[Fhao][0];
		} else {
			moveDir=-moveDir;
			Fkhindex=FormulaBS[Fhao+1][1];
			FormulaIndex=FormulaBS[Fhao+1][0];
		}
		for(i=0;i<FkuohaoNum;i++)
			FormulaKH[i][3]=0;
		boolean f=true;
		while(f) {
			if(moveDir==1) {
				// Uses the same bracket rules as doInitMove: a new start loads the counter and
				// pushes, an end decrements and jumps back while the counter stays positive.
				while(FormulaIndex==FormulaKH[Fkhindex][0]) {
					if(FormulaKH[Fkhindex][3]==0) {
						FormulaKH[Fkhindex][3]=FormulaKH[Fkhindex][2];
						Ftop++;
						Fkuohaozhan[Ftop]=Fkhindex;
					}
					Fkhindex++;
				}
				if(moveFlag==0) {
					drawShuoming();
					drawFormula();
				}
				doMove(Formula[FormulaIndex]);
				if(moveFlag==0) sleep(33);
				FormulaIndex++;
				while(Ftop>=0&&FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][1]) {
					FormulaKH[Fkuohaozhan[Ftop]][3]--;
					if(FormulaKH[Fkuohaozhan[Ftop]][3]>0) {
						FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][0];
						Fkhindex=Fkuohaozhan[Ftop];
						break;
					}
					Ftop--;
				}
				if(FormulaIndex>=FormulaBS[Fhao+1][0]) {
					f=false;if(!FormulaDir) moveDir=-moveDir;
				}
			} else {
				while(Ftop>=0&&FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][0]) {
					FormulaKH[Fkuohaozhan[Ftop]][3]++;
					if(FormulaKH[Fkuohaozhan[Ftop]][3]<FormulaKH[Fkuohaozhan[Ftop]][2]) {
						Fkhindex=Fkuohaozhan[Ftop];
						FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][1];
						break;
					}
					FormulaKH[Fkuohaozhan[Ftop]][3]=0;
					Fkhindex=Fkuohaozhan[Ftop];
					Ftop--;
				}
				if(FormulaIndex<=FormulaBS[Fhao][0]) {
					f=false;if(!FormulaDir) moveDir=-moveDir;
				}
				if(f) {
					j1=Ftop;
					if(j1<0) j1=FormulaBS[Fhao][1];
					else j1=Fkuohaozhan[j1];
					for(j=j1;j<FormulaBS[Fhao+1][1];j++)
						if(FormulaIndex==FormulaKH[j][1]&&FormulaKH[j][3]==0) {
							Ftop++;
							Fkuohaozhan[Ftop]=j;
					}
					FormulaIndex--;
					if(FormulaIndex>=0) {
						if(moveFlag==0) {
							drawShuoming();
							drawFormula();
						}
						doMove(Formula[FormulaIndex]);
						if(moveFlag==0) sleep(33);
					}
				}
			}
		}
		moveFlag=0;
		repaint();
	}
	/**
	 * Scrambles with maxlwh*20 random layer turns, applied without frames, and writes each one
	 * into initScript as a token. Every turn first collects the faces that have at least one
	 * turnable layer right now.
	 */
	void disturb() {
		int k1,k2,k3,k4,k5,k6;
		String s;
		int[][] Alcc=new int[6][2];
		moveFlag=1;
		initScript="";
		for(k5=0;k5<maxlwh*20;k5++) {
			zhuanceng0=0;
			zhuanceng1=1;
			k4=0;
			for(k1=0;k1<6;k1++) {
				gouzaoyxfenge(k1);
				if(yxcengshu>0) {
					Alcc[k4][0]=k1;
					Alcc[k4][1]=yxcengshu;
					k4++;
				}
			}
			// A random face is picked among those that can turn, then a depth k4 from 1 to its
			// layer count, then an ending k6: plain, "2" or "'", applied as one, two or three
			// calls of Turn(k1). Example: depth 3 on R with ending 1 is written "13R2;".
			k3=(int)Math.floor(Math.random()*2000);
			if(k4==0) k2=0;
			else k2=k3%k4;
			k3=Alcc[k2][1];
			k2=Alcc[k2][0];
			k1=k2;
			k4=(int)Math.floor(Math.random()*2000);
			if(k3>1) k3=k4%k3;
			else k3=0;
			k4=k3;
			zhuanceng0=0;
			zhuanceng1=k4+1;
			k4++;
			k6=(int)Math.floor(Math.random()*2000);
			k6=k6%3;
			if(k4==1) s="";else s="1";
			if(k4>1) s+=""+xuhao.charAt(k4-1);
			if(k6==0) s+=""+"UFLBRDuflbrd".charAt(k2)+";";
			else if(k6==1) s+="UFLBRDuflbrd".charAt(k2)+"2;";
			else if(k6==2) s+="UFLBRDuflbrd".charAt(k2)+"';";
			gouzaoyxfenge(k1);
			for(k3=0;k3<k6+1;k3++) {
				zhuanceng0=0;zhuanceng1=k4;
				Turn(k1);
			}
			initScript+=s;
		}
		moveFlag=0;
	}
	// Parses ','/';'-separated numbers into cumulative positions starting at 0.
	int getfengecanshu(String s,int k) {
		int k1,k2,k4;
		double d,d1;
		k1=0;k2=0;k4=0;
		d=0;d1=1;
		double[] f=new double[23];
		f[0]=0;
		// k1 is the parse state: 0 integer part, 1 fraction part (d1 is the next place value), 3
		// stop. A number is stored only when a ',' or ';' follows it and it is positive, and at
		// most 22 are kept. Example "1,2,1;" gives f = 0,1,3,4 and returns 3; without the final
		// ';' the last 1 is dropped and 2 is returned.
		while(k1<2) {
			if(k2<s.length()) {
				if(s.charAt(k2)>='0'&&s.charAt(k2)<='9') {
					if(k1==0) d=d*10+(s.charAt(k2)-48);
					else if(k1==1) {
						d=d+(s.charAt(k2)-48)/d1;
						d1*=10;
					}
				} else if(s.charAt(k2)=='.') {
					if(k1==0) {k1=1;d1=10;}
				} else if(s.charAt(k2)==',') {
					if(d>0.0) {
						d+=f[k4];
						k4++;
						f[k4]=d;
					}
					d=0.0;k1=0;
					if(k4>21) k1=3;
				} else if(s.charAt(k2)==';') {
					if(d>0.0) {
						d+=f[k4];
						k4++;
						f[k4]=d;
					}
					k1=0;d=0.0;
					if(k4>21) k1=3;
				}
				k2++;
			} else k1=3;
		}
		// The 23-slot array itself is stored, so the entries after the returned count stay 0. For
		// k 3 the first three stored values become the centre coordinates, since f[i+1]−f[i] takes
		// back the running sum.
		if(k==0) Xfenge=f;
		else if(k==1) Yfenge=f;
		else if(k==2) Zfenge=f;
		else if(k4>2) {
			zhongxinX=f[1]-f[0];
			zhongxinY=f[2]-f[1];
			zhongxinZ=f[3]-f[2];
		}
		return k4;
	}


    /**
     * Reads all parameters and builds the puzzle, its sequences, the layout and the hidden edit
     * widgets, then starts the Animator. The order of steps matters: geometry before colours,
     * formulas before scripts, init moves before the backups that clear restores.
     */
    public  void init() {
        kxflag=0;
        String param;

        //根据参数确定类型
        MFlength =  3;
        // All digits in the value are joined into one number. Values outside 2..20 keep the
        // default of 3, which still gets unit cuts. MFfengex is read only when MFlength is
        // missing.
        param = getParameter("MFlength");
        if (param != null) {
            int l = 0;
            for (int i = 0; i < param.length(); i++) {
                if (param.charAt(i) >= 48 && param.charAt(i) <= 57) {
                    l = (l) * 10 + param.charAt(i) - 48;
                }
            }
            if (l >= 2 && l < 21) {
                MFlength = l;
            }
            Xfenge=new double[MFlength + 1];
            for (int i = 0; i < MFlength + 1; i++) {
               Xfenge[i]=i;
             }
           }
         else
             {
              String mmy = getParameter("MFfengex");
             if (mmy != null) {
                 MFlength = getfengecanshu(mmy,0);
                 }
                else
                {
                  Xfenge=new double[MFlength + 1];
                 for (int i = 0; i < MFlength + 1; i++) {
                 Xfenge[i]=(double)i;
                  }
                }
             }
         MFwidth =  3;
         param = getParameter("MFwidth");
         if (param != null) {
             int l = 0;
             for (int i = 0; i < param.length(); i++) {
                 if (param.charAt(i) >= 48 && param.charAt(i) <= 57) {
                     l = (l) * 10 + param.charAt(i) - 48;
                 }
             }
             if (l >= 2 && l < 21) {
                 MFwidth = l;
             }
            Yfenge=new double[MFwidth + 1];
              for (int i = 0; i < MFwidth + 1; i++) {
               Yfenge[i]=i;
            }
           }
          else
             {
              String mmy = getParameter("MFfengey");
             if (mmy != null) {
                 MFwidth = getfengecanshu(mmy,1);
                 }
                else
                {
                  Yfenge=new double[MFwidth + 1];
                 for (int i = 0; i < MFwidth + 1; i++) {
                 Yfenge[i]=(double)i;
                  }
                }
             }
         MFheight =  3;
         param = getParameter("MFheight");
        if (param != null) {
            int l = 0;
            for (int i = 0; i < param.length(); i++) {
                if (param.charAt(i) >= 48 && param.charAt(i) <= 57) {
                    l = (l) * 10 + param.charAt(i) - 48;
                }
            }
            if (l >= 2 && l < 21) {
                MFheight = l;
            }
            Zfenge=new double[MFheight + 1];
             for (int i = 0; i < MFheight + 1; i++) {
               Zfenge[i]=i;
            }
          }
          
        else
             {
              String mmy = getParameter("MFfengez");
             if (mmy != null) {
                 MFheight = getfengecanshu(mmy,2);
                 }
                else
                {
                  Zfenge=new double[MFheight + 1];
                 for (int i = 0; i < MFheight + 1; i++) {
                 Zfenge[i]=(double)i;
                  }
                }
             }

      // The centre defaults to the middle of the box. An MFzhongxin value beyond the high bound of
      // its axis falls back to the middle.
      zhongxinX=(Xfenge[MFlength]+Xfenge[0])/2;//中心的坐标  
      zhongxinY=(Yfenge[MFwidth]+Yfenge[0])/2;
      zhongxinZ=(Zfenge[MFheight]+Zfenge[0])/2;
       param = getParameter("MFzhongxin");
       if(param != null)
       {
           getfengecanshu(param,3);
           if (zhongxinX> Xfenge[MFlength]) zhongxinX=(Xfenge[MFlength]+Xfenge[0])/2;
           if (zhongxinY> Yfenge[MFwidth]) zhongxinY=(Yfenge[MFwidth]+Yfenge[0])/2; 
            if (zhongxinZ> Zfenge[MFheight]) zhongxinZ=(Zfenge[MFheight]+Zfenge[0])/2;
       }
    //最大边数
      int ii = MFlength;
       if (ii < MFwidth)
        ii = MFwidth;
       if (ii < MFheight)
        ii = MFheight;
       //粗线宽度的选择
        LineW = 4;
        if (ii > 8)
            LineW = 3;
        if (ii > 12)
            LineW = 2;
        if (ii > 16)
            LineW = 1;
//最大边数
       maxlwh = ii;

      zongkuaishu=MFlength*MFwidth*MFheight;
        //缺省变数行
        bianshuxing = 1;
        param = getParameter("bianshuxing");
        if (param != null) {
            if ("Y".equalsIgnoreCase(param)) {
                bianshuxing = 1;
            } else if ("N".equalsIgnoreCase(param)) {
                bianshuxing = 0;
            }
        }
        //有参数0表示不变数竖行
        if (bianshuxing == 0) {
            // The gap is chosen before makecube, which uses it to place every corner.
            jianxi = 0.005;
        } else {
            jianxi = 0.0001;
        }
        makepoint();
        // makecube needs the cut arrays, zongkuaishu and jianxi set above and reads the bind
        // parameter itself.
        makecube();
        // Allocated before any drawing; showPice and mouseClicked write up to seven points into
        // each buffer.
        for (int i = 0; i < 10; i++) {
            dd[i] = new Point3d();
            dc[i] = new Point3d();
            dt[i] = new Point3d();
        }

        Mtop=-1;
        Ftop=-1;
        // Formulas are parsed before script and initScript so that "[n]" calls can be checked
        // against FormulaNum.
        param = getParameter("Formula");
        if (param != null) {
            gongshi = param+"";
           getFormula(param);
        } else {
            gongshi = "";
        }
        DYgongshi=0;
        param = getParameter("script");
        if (param != null) {
            //初始有步法
            getMoves(param);
        }



        param = getParameter("fonttype");
        if (param == null || "0".equals(param)) {
            outlined = false;
        } else {
            outlined = true;
        }
        //定义底色
        int i, k;
        param = getParameter("bgcolor");
        // Exactly six hex digits are needed; any other length keeps the default colour.
        if (param != null && param.length() == 6) {
            for (i = 0; i < 6; i++) {
                for (k = 0; k < 16; k++) {
                    if (Character.toLowerCase(param.charAt(i)) ==
                        colorn.charAt(k)) {
                        hex[i] = k;
                        break;
                    }
                }
            }
            bgColor = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                                hex[4] * 16 + hex[5]);
        } else {
            bgColor = new Color(240, 220, 255);
        }
        //按钮底色
        param = getParameter("butbgcolor");
        if (param != null && param.length() == 6) {
            for (i = 0; i < 6; i++) {
                for (k = 0; k < 16; k++) {
                    if (Character.toLowerCase(param.charAt(i)) ==
                        colorn.charAt(k)) {
                        hex[i] = k;
                        break;
                    }
                }
            }
            buttonBgColor = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                                      hex[4] * 16 + hex[5]);
        } else {
            buttonBgColor = bgColor;
        }

        //红线
        param = getParameter("hlcolor");
        if (param != null && param.length() == 6) {
            for (i = 0; i < 6; i++) {
                for (k = 0; k < 16; k++) {
                    if (Character.toLowerCase(param.charAt(i)) ==
                        colorn.charAt(k)) {
                        hex[i] = k;
                        break;
                    }
                }
            }
            hlColor = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                                hex[4] * 16 + hex[5]);
        } else {
            hlColor = Color.RED;
        }

        //填充色
        param = getParameter("bgColor2");
        if (param != null && param.length() == 6) {
            for (i = 0; i < 6; i++) {
                for (k = 0; k < 16; k++) {
                    if (Character.toLowerCase(param.charAt(i)) ==
                        colorn.charAt(k)) {
                        hex[i] = k;
                        break;
                    }
                }
            }
            bgColor2 = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                                 hex[4] * 16 + hex[5]);
        } else {
            bgColor2 = bgColor;
        }
//定义颜色
        param = getParameter("colors");
        if (param != null) {
            // 16个面填色,每个6位
            for (int l = 0; l < 16 && l < param.length() / 6; l++) {
                for (i = 0; i < 6; i++) {
                    for (k = 0; k < 16; k++) {
                        if (Character.toLowerCase(param.charAt(l * 6 + i)) ==
                            colorn.charAt(k)) {
                            hex[i] = k;
                            break;
                        }
                    }
                }
                colors[l][0] = hex[0] * 16 + hex[1];
                colors[l][1] = hex[2] * 16 + hex[3];
                colors[l][2] = hex[4] * 16 + hex[5];
            }
        }

        int ikeyP = 0;

        param = getParameter("Speed");
        if (param != null) {
            int temp = 0;
            for (i = 0; i < param.length(); i++) {
                if (param.charAt(i) >= 48 && param.charAt(i) <= 57) {
                    temp = (temp) * 10 + param.charAt(i) - 48;
                }
            }
            // Only speeds from 2 to 19 are accepted; otherwise 8 steps per quarter turn remain.
            if (temp > 1 && temp < 20) {
                m_speedC = temp;
            }
        }

        diraction = 0;
        param = getParameter("diraction");
        if (param != null && "Y".equalsIgnoreCase(param)) {
            diraction = 1;
        }
       
        coloredit = 0;
        param = getParameter("coloredit");
        if (param != null && "Y".equalsIgnoreCase(param)) {
            coloredit = 1;
        }
        //改变颜色
        int index = 0;
        // Only the first six letters of facename are used. Parameter FaceX recolours every sticker
        // whose face value is ff+1.
        for (int ff = 0; ff < 6; ff++) {
            param = getParameter("Face" + facename.charAt(ff));
           if (param != null) {
                index = 0;
                // Digits are handed out in piece-index order and then side order, the same order
                // the exporters write, so an exported FaceX string brings back the same stickers.
                for (int ss = 0; ss < zongkuaishu; ss++) {
                    for (int ssss = 0; ssss < 6; ssss++) {
                        if (Cube[ss].mian[ssss] == ff + 1) {
                            if (index < param.length()) {
                                int tt =
                                    colorn.indexOf(param.charAt(index));

                                index++;
                                if (tt >= 0) {
                                  Cube[ss].c[ssss] = tt;
                                }
                            }
                        }
                    }
                }
            }
        }
        //初始的剥分
        param = getParameter("initScript");
        if (param != null) {
            //初始有步法
            initScript = param;
            getInitMoves(param);
            // Init moves run before the starting tilt and before the backups, so the resulting
            // state is what clear and F8 return to.
            doInitMove();
        }
        // The starting tilt is applied on top of whatever whole-puzzle rotations the init sequence
        // made.
        this.SpinZ(18);
        this.SpinX(-70);
        // With no script but an init sequence, the script is built as its inverse: reversed order,
        // each move inverted, and "[n]" swapped with "[n]'". Example: init "R;U;" gives the script
        // "U';" then "R';".
        if(MoveNum==0 && InitMoveNum!=0){
     MoveNum=InitMoveNum;
     MoveDNum=InitMoveDNum;
     MkuohaoNum=IMkuohaoNum;
     Moves = new String[MoveNum + 2];
     Mshuoming =new String[MoveDNum + 2];
     MoveBS=new int[MoveDNum + 2][2];
     MoveKH=new int[MkuohaoNum + 2][4];
     for (i = 0; i < MkuohaoNum + 2; i++)
     {
      MoveKH[i][0] = -1;
      MoveKH[i][1] = -1;
     }
    for (i = 0; i < MoveNum; i++)
            {
                if (InitMoves[MoveNum - i - 1].charAt(0) == '[')
                {
                     ii = InitMoves[MoveNum - i - 1].indexOf(']');
                    Moves[i] = InitMoves[MoveNum - i - 1].substring(0, ii + 1);
                    if (InitMoves[MoveNum - i - 1].charAt(ii + 1) == '\'')
                    {
                        Moves[i] += ";";
                    }
                    else
                    {
                        Moves[i] += "';";
                    }
                }
                else
                {
                    Moves[i] = Fmove(InitMoves, MoveNum - i - 1);
                }
            }
            for (i = 0; i < MoveDNum + 2; i++)
{
                Mshuoming[i]="";
            }

            ii = 0;
            // Brackets are mirrored: new start = MoveNum − old end and new end = MoveNum − old
            // start. Walking the old ends from high to low emits them in rising new start, which
            // the player's linear Mkhindex scan needs. Example: 4 moves with a bracket over 0..2
            // give one over 2..4.
            for (i = MoveNum; i > 0; i--)
{
                for (int ik = 0; ik <MkuohaoNum ; ik++)
{
                    if (InitMoveKH[ik][1] == i)
                    {
                        MoveKH[ii][0] = MoveNum - InitMoveKH[ik][1];
                        MoveKH[ii][1] = MoveNum - InitMoveKH[ik][0];
                        MoveKH[ii][2] = InitMoveKH[ik][2];
                        MoveKH[ii][3] = 0;
                        ii++;
                    }
                }
            }
           MoveBS[0][0] = 0;
           MoveBS[0][1] = 0;
         // Segment boundaries are mirrored the same way, so the last init segment becomes the
         // first script segment.
         for (i = 1; i < MoveDNum  + 1; i++)
             {
                MoveBS[i][0] = MoveNum - InitMoveBS[MoveDNum - i][0];
                MoveBS[i][1] = MkuohaoNum - InitMoveBS[MoveDNum  - i][1];
            }
}

        
//按钮栏类型
        buttonBar = 1;
        buttonHeight = 13;
        param = getParameter("buttonbar");
        // buttonbar "0" means no bar, "1" seven buttons, "2" one button. With no script the
        // default is the single button.
        if ("0".equals(param)) {
            buttonBar = 0;
            buttonHeight = 0;
        } else if ("1".equals(param)) {
            buttonBar = 1;
        } else if ("2".equals(param)) {
            buttonBar = 2;
        } else if (Moves == null) {
            buttonBar = 2;
        }

        Dimension dm = new Dimension();
        dm = this.getSize();
        width = dm.width;
        height = dm.height;
        texttop=dm.height;
        int gg=width-30;
        textHeight = this.getGraphics().getFontMetrics().getHeight();
        // top covers the two title rows, plus a description row when there is a script.
        // tishiHeight reserves the move and formula lines under the buttons, and the display area
        // gets the rest of the height.
        top = 2 * textHeight;
        tishiHeight=0;
        if (MoveNum > 0) {
           tishiHeight = textHeight;
           top += textHeight;
            if (FormulaNum> 0) {
                tishiHeight +=textHeight;
            }
        }
        if (tishiHeight != 0) {
        tishiHeight+=2;
        }
        height=height-top-buttonHeight-tishiHeight;
        // The projection centre leaves the 30-pixel formula column free on the right.
        xx0=gg/2;
       yy0=height/2;

        lines = height / textHeight - 4;
        gongshiye = 0;

        // The scale comes from the smaller of that width and the display height.
        if ( height<gg) gg=height;
        factor_x =gg/2;
        factor_y =gg/2;
        if (MoveNum == 0) {
            //随机
            initScript = null;
            // Random=Y scrambles only when there is no script to play.
            param = getParameter("Random");
            if (param != null && "Y".equalsIgnoreCase(param)) {

                disturb();

            }
        }
        // The backups are taken after every initial change. clear and F8 restore exactly this
        // state, and F2 replaces it after bind editing.
        Cubebf=new Pice[zongkuaishu];
              XCubebf=new int[zkuaishu];
            for(int ii0=0;ii0<zongkuaishu;ii0++) Cubebf[ii0]=CopyPice(Cube[ii0]);
            for(int ii0=0;ii0<zkuaishu;ii0++) XCubebf[ii0]=XCube[ii0];
        m_a11 = da11;
        m_a12 = da12;
        m_a13 = da13;
        m_a21 = da21;
        m_a22 = da22;
        m_a23 = da23;
        m_a31 = da31;
        m_a32 = da32;
        m_a33 = da33;
        for (ii = 0; ii < 6; ii++) {
            m_mianzhishi[ii] = mianzhishi[ii];
        }

        Mtext = null;
                Label l = lb;

                 lb = new Label("dd",Label.CENTER);
                 lb.setSize(width,20);

          TextArea ft = tf;
        
          // The text area and label are placed at texttop, the full applet height, so they start
          // below the visible area. The F-keys move them up to show text, and F2 and F8 move them
          // back.
          tf = new TextArea("",12,20,TextArea.SCROLLBARS_VERTICAL_ONLY);
          tf.setSize(width,dm.height-top-20);
        edited = false;

      // The Animator starts and waits at once in run(). startAnimation, stopAnimation and sleep
      // synchronise on this object, so it has to exist before any mouse event arrives.
      animThread = new Thread(this, "Animator");

        animThread.start();
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        tf.addKeyListener(this);

        painted = true;

        hlflag=false;
      Formulaend=false;
        olddir = 1;
        moveDir = 1;
        MoveIndex=0;
         controlkey = 0;
         
         // With a null layout every component is placed by explicit setLocation, and the
         // BorderLayout constraints have no effect.
         setLayout(null);
          add(tf,BorderLayout.CENTER);
          add(lb,BorderLayout.CENTER);
          
       tf.setLocation(0,texttop);
        tf.setVisible(true);
        lb.setVisible(true);
       lb.setLocation(0,texttop);

      
       
       pl=new Panel();
        pl.setLayout(new GridLayout(3,1));
        pl.add(tcdk);
        pl.add(tczm);
        pl.add(tcqb);
        tcdk.addKeyListener(this);
        tczm.addKeyListener(this);
        tcqb.addKeyListener(this);
         tcdk.addItemListener(this);
         tczm.addItemListener(this);
         tcqb.addItemListener(this);

       add(pl,BorderLayout.CENTER);
       pl.setSize(60,60);
       pl.setVisible(false);
       pl.setLocation(5,texttop-100);
       
       colorpl=new Panel();
       colorpl.setLayout(new GridLayout(1,16));
       for(ii=0;ii<16;ii++){
        colorbox[ii]=new Checkbox("",colorbg,ii==1);
        colorbox[ii].setBackground(new Color(colors[ii][0],colors[ii][1],colors[ii][2]));
        colorpl.add(colorbox[ii]);
        colorbox[ii].addItemListener(this);
        colorbox[ii].addKeyListener(this);
        
     }
     add(colorpl,BorderLayout.CENTER);
     colorpl.setSize(width-20,20);
      colorpl.setVisible(false);
       colorpl.setLocation(10,top);
      
      dangqiancolorpl=new Panel();
      dqc.setSize(60,60);
      dangqiancolorpl.setSize(60,80);
      dangqiancolorpl.add(new Label("填充色"));
      dangqiancolorpl.add(dqc);
      add(dangqiancolorpl,BorderLayout.CENTER);
      dangqiancolorpl.setLocation(10,top+20);
      dangqiancolorpl.setVisible(false);
tczhuangtai=0;
// From here on repaint and update draw; earlier requests are ignored because the fields they read
// are not ready.
kxflag=1;
    }

    /**
     * Removes the listeners added in init.
     */
    public void destroy() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
         tf.removeKeyListener(this);
        removeKeyListener(this);
    }

	public void paint(Graphics g) {

		// While animating, the Animator thread draws the frames itself, so a system paint would
		// only compete with it.
		if (animating) return;

		//标题
		int x = (width - g.getFontMetrics().stringWidth(
				Title)) / 2;
				//居中
		if (x < 0) { x = 0; }
		drawString(g, Title, x,textHeight);
		x = (width - g.getFontMetrics().stringWidth(
				"示例单位  示例作者")) / 2; // 居中
		if (x < 0) { x = 0; }
			drawString(g,  "示例单位  示例作者", x,2*textHeight);
		// The title rows are drawn straight onto g, while the puzzle comes from the offscreen
		// image placed at top.
		xianshimq(g);
		if(tczhuangtai==2) 
			drawString(g,kunbangzhuangtai,(width - g.getFontMetrics().stringWidth(kunbangzhuangtai)) / 2,3*textHeight);
		else if (MoveNum > 0)//动画显示
		{
			drawMove();
			if(doFormula)drawFormula();//公式的显示
			drawShuoming();//说明语句的显示
		}
		drawButtons(g);
	}


	
	public void xianshigongshiye(Graphics g) { //公式页的显示
		g.setColor(Color.black);
		 if(DYgongshi==0){ drawString(g, "[◇]",
			width - 30, textHeight);}
		 else{ drawString(g, "[■]", width - 30, textHeight);} 
		if( moweiweizhi > chshiweizhi ) 
			drawString(g, " ← ", width - 30, 2*textHeight);
		if( gongshiye > 0 )
			drawString(g, " ▲ ", width - 30, 3*textHeight);
		int nlines = lines;
		if( FormulaNum > 0) { //显示公式
			if( (gongshiye + 1) * lines >= FormulaNum ) 
				nlines = FormulaNum - gongshiye * lines; //最后一页剩余的公式数
			for(int i = 0; i < nlines; i++) 
				drawString(g, "[" + (gongshiye * lines + i + 1) + "]", 
						width - 30, (4 + i) * textHeight);
		}
		if( (gongshiye + 1) * lines < FormulaNum ) 
			drawString(g, " ▼ ", width - 30, (lines + 4) * textHeight);
	}
	
	/**
	 * Draws at once on the calling thread through getGraphics instead of scheduling a paint; the
	 * Animator and the event handlers both rely on this.
	 */
	public void repaint() {
		if(kxflag==1){Graphics g=getGraphics();paint(g);g.dispose();}
	}

	/**
	 * No clearing is needed, because xianshimq fills the background of the whole display area.
	 */
	public void update(Graphics g) {
		if(kxflag==1) paint(g);
	}



	public void start() {
	}


	public void stop() {
	}

	
    
    /**
     * Waits on the animThread monitor instead of sleeping, so stopAnimation's notify can cut a
     * pause short. The monitor is re-entrant when the call comes from run().
     */
    private void sleep(int msec) {
			synchronized (animThread) {
				try {
					animThread.wait(msec);
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		}
		
	/**
	 * The Animator: it waits for startAnimation or stopAnimation, then plays moves while
	 * moveAnimated holds. Each pass performs one move of the running formula, or one backward or
	 * forward step of the script, keeping the bracket stacks and the highlighted text in step.
	 */
	public void run() { //动画线程
		int dcc=0;
		synchronized (animThread) {
			interrupted = false;

positionChange:
			for (;;) {
				// Restart handshake: stopAnimation waits for this notify before it returns.
				if (restarted) {
					animThread.notify();//通知等待重启的线程
				}

			// Idle here until the next notify. An interrupt ends the thread.
			try {	animThread.wait();   } catch (InterruptedException e) {  break positionChange;  }//等待下一次动画
				if (!restarted) {
					// animating stays true for the whole run, which blocks paint, drags and
					// clicks.
					for (animating = true, drawButtons = true; moveAnimated;) {
							// A single step runs exactly one pass of the loop.
							if (moveOne) moveAnimated = false;
							if(doFormula) {//公式执行
								// Formulaend stays true after the formula's last move, so the next
								// forward pass does not replay the call entry and only moves past
								// it.
								Formulaend=true;
								if (moveDir == 1) {
									// A formula entered from its end and turned forward has no move left.
									if(FormulaIndex<FormulaBS[Fhao+1][0]){
									while(FormulaIndex==FormulaKH[Fkhindex][0]){//遇到括号开始
									if(FormulaKH[Fkhindex][3]==0){
											FormulaKH[Fkhindex][3]=FormulaKH[Fkhindex][2];
											Ftop++;
											Fkuohaozhan[Ftop]=Fkhindex;
									}
								Fkhindex++;
							}
							if(moveFlag==0){					
								drawShuoming();
								drawFormula();					
							} 
							doMove(Formula[FormulaIndex]);//执行公式中的一步
							if(moveFlag==0) sleep(33);

							FormulaIndex++;
									}
							// After each move, bracket ends are checked: the remaining count drops
							// by one, and a positive result jumps back to the bracket's start.
							while(Ftop>=0&&FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][1]){//遇到括号结束
							FormulaKH[Fkuohaozhan[Ftop]][3]--;
							if(FormulaKH[Fkuohaozhan[Ftop]][3]>0){
								FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][0];//重复括号内的动作
								Fkhindex=Fkuohaozhan[Ftop];
								break;
							}
							Ftop--;
							}
							// At the formula's end, moveDir is set back if the call was inverted.
							if(FormulaIndex>=FormulaBS[Fhao+1][0]){//公式结束
								doFormula=false;
								if(!FormulaDir)moveDir=-moveDir;//恢复方向
							}
						}
						else {
							// In reverse, bracket starts count finished passes and jump back to
							// the end until the repeat count is reached.
							while(Ftop>=0&&FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][0]){//反向遇到括号开始
							FormulaKH[Fkuohaozhan[Ftop]][3]++;
							if(FormulaKH[Fkuohaozhan[Ftop]][3]<FormulaKH[Fkuohaozhan[Ftop]][2]){
								Fkhindex=Fkuohaozhan[Ftop];
								FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][1];
								break;
							}
							FormulaKH[Fkuohaozhan[Ftop]][3]=0;
							Fkhindex=Fkuohaozhan[Ftop];
							Ftop--;
							}
							if(FormulaIndex<=FormulaBS[Fhao][0]){//公式开头
								doFormula=false;
								if(!FormulaDir)moveDir=-moveDir;
							}

							if(doFormula){//防止向下越界
								// Brackets that end exactly at this index and are not running are
								// pushed, scanning from the innermost open bracket to the
								// formula's last one.
								for(int te=(Ftop<0)?FormulaBS[Fhao][1]:(Fkuohaozhan[Ftop]);te<FormulaBS[Fhao+1][1];te++){
									if(FormulaIndex==FormulaKH[te][1]&&FormulaKH[te][3]==0){
									Ftop++;
									Fkuohaozhan[Ftop]=te;//发现括号结束，压栈
									}
								}

								FormulaIndex--;
								if(FormulaIndex>=0){
								if(moveFlag==0){							
									drawShuoming();
									drawFormula();
								} 
								doMove(Formula[FormulaIndex]);//执行公式中的一步
								if(moveFlag==0) sleep(33);
								}
								}
						}
						// A formula that ended going backward leaves the call entry to be played again.
						if(!doFormula&&moveDir!=1)Formulaend=false;
						}
						else if (moveDir != 1 ) {//反向执行
						// Just after a call's last move, stepping back starts at the call's end.
						if(Formulaend){Formulaend=false;MoveIndex++;}
						while(Mtop>=0&&MoveIndex==MoveKH[Mkuohaozhan[Mtop]][0]){//反向遇到括号开始
						MoveKH[Mkuohaozhan[Mtop]][3]++;
						if(MoveKH[Mkuohaozhan[Mtop]][3]<MoveKH[Mkuohaozhan[Mtop]][2]){
							MoveIndex=MoveKH[Mkuohaozhan[Mtop]][1];
							Mkhindex=Mkuohaozhan[Mtop];
							break;
						}
						MoveKH[Mkuohaozhan[Mtop]][3]=0;
						Mkhindex=Mkuohaozhan[Mtop];
						Mtop--;
					}
						endflag=false;
								if (MoveIndex <= 0) {//到开头
									MoveIndex = 0;
									moveAnimated = false;
									endflag=true;
								}
				if (!endflag) {
					// Same push for script brackets, from just past the innermost open bracket to
					// the last row, whose end stays −1.
					for(int te=(Mtop<0)?0:(Mkuohaozhan[Mtop]+1);te<=MkuohaoNum;te++){
					if(MoveIndex==MoveKH[te][1]){
					Mtop++;
					Mkuohaozhan[Mtop]=te;//发现括号结束，压栈
					}
			}
									MoveIndex--;
									if (MoveIndex >= 0) {
									if (moveFlag==0)//不连续转动
									{
										drawShuoming();
										drawMove();
									}
									if (Moves[MoveIndex].charAt(0) == '[')//公式调用
									{
										int ff = 1, fint = 0;
										while ((ff < Moves[MoveIndex].length())
												&& (Moves[MoveIndex].charAt(ff) >= '0')
												&& (Moves[MoveIndex].charAt(ff) <= '9')) {
											fint = fint * 10 + (Moves[MoveIndex].charAt(ff) - '0');
											ff++;
										}
										if (ff < Moves[MoveIndex].length()) ff++;
										if (ff < Moves[MoveIndex].length()) {
											FormulaDir = true;
											if (Moves[MoveIndex].charAt(ff) == '\'') FormulaDir = false;
										}
										// Stepping backward, a forward call is entered at its end
										// and played in reverse. An inverse call is entered at its
										// start with moveDir flipped to 1, which undoes the
										// inverted play.
										if ((fint > 0) && (fint <= FormulaNum)) {
											Fhao = fint - 1;
											doFormula = true;
											Ftop=-1;
											if (FormulaDir)
											{
												Fkhindex = FormulaBS[Fhao + 1][1];
												FormulaIndex = FormulaBS[Fhao + 1][0];
											}
											else {
												Fkhindex = FormulaBS[Fhao][1];
												FormulaIndex = FormulaBS[Fhao][0];
												moveDir = -moveDir;
											}
											for (int i = 0; i < FkuohaoNum; i++)
											FormulaKH[i][3] = 0;
										}
										
									}
									else {
										if(moveFlag==0) sleep(33);
										doMove(Moves[MoveIndex]);
									}
									}
								}
							} else {
								// Forward pass. Unless a formula has just finished, brackets
								// starting here are pushed and the entry at MoveIndex is played.
								if (!Formulaend)
								{
									while(MoveIndex==MoveKH[Mkhindex][0]){//遇到括号开始
										if(MoveKH[Mkhindex][3]==0){
											MoveKH[Mkhindex][3]=MoveKH[Mkhindex][2];
											Mtop++;
											Mkuohaozhan[Mtop]=Mkhindex;
										}
										Mkhindex++;
								}
									if(moveFlag==0){							
																	drawShuoming();
																	drawMove();
									} 
									// A call entry only sets up the formula; its moves come on the
									// following passes while MoveIndex stays on the call, which
									// keeps the call highlighted.
									if (Moves[MoveIndex].charAt(0) == '[') {
										int kk = 1, kint = 0;
										while ((kk < Moves[MoveIndex].length()) && (Moves[MoveIndex].charAt(kk) >= '0') && (Moves[MoveIndex].charAt(kk) <= '9')) {
											kint = (kint * 10) + (Moves[MoveIndex].charAt(kk) - '0');
											kk++;
										}
										if (kk < Moves[MoveIndex].length()) kk++;
										if (kk < Moves[MoveIndex].length()) {
											FormulaDir = true;
											if (Moves[MoveIndex].charAt(kk) == '\'')	FormulaDir = false;
										}
										if ((kint > 0) && (kint <= FormulaNum))
										{
											Ftop=-1;
											 Fhao = kint - 1;
											 doFormula = true;
											 if(FormulaDir) {
												 Fkhindex = FormulaBS[Fhao][1];
												 FormulaIndex = FormulaBS[Fhao][0];
											} else {
												 moveDir = -moveDir;
												 Fkhindex = FormulaBS[Fhao + 1][1];
												 FormulaIndex = FormulaBS[Fhao + 1][0];
											}
										 for (int i = 0; i < FkuohaoNum; i++)
										 FormulaKH[i][3] = 0;
									 }
									} else{
										if(moveFlag==0) sleep(33);
										doMove(Moves[MoveIndex]);
									}

				}

								Formulaend=false;//公式已执行完的标志复位
								// The index moves on only if no formula has just started; script
								// bracket ends are then checked as in the formula branch.
								if (!doFormula) {//正向执行下一个动作

									MoveIndex++;
									while(Mtop>=0&&MoveIndex==MoveKH[Mkuohaozhan[Mtop]][1]){//遇到括号结束
									MoveKH[Mkuohaozhan[Mtop]][3]--;
									if(MoveKH[Mkuohaozhan[Mtop]][3]>0)
										{ MoveIndex=MoveKH[Mkuohaozhan[Mtop]][0];
										Mkhindex=Mkuohaozhan[Mtop];
										break;
										}
									Mtop--;

									}	
								endflag=false;
								// Past the last move: stop the loop and mark the end.
								if (MoveIndex >= MoveNum) {
									moveAnimated = false;
									endflag=true;
								}
      }
	}

							// After the loop the button is released, the highlight is cleared at
							// an end, and the whole view is redrawn.
							if (!moveAnimated) {//动画结束
							moveFlag=0;
								animating = false;
								buttonPressed = -1;
								if(endflag)hlflag=false;//清除以前选择
								repaint();
							}
					}
				}

				// An interrupt during a pause leaves the thread.
				if (interrupted) {// 动画线程被中断
					break positionChange;
				}
			}
		}
	}

	/*-----------------------------------------------------+
	以下(鼠标)
	-----------------------------------------------------*/
	public void mouseExited(MouseEvent e) {
		e.consume();//mouseExited
	}
	public void mouseEntered(MouseEvent e) {
		e.consume();//mouseEntered
	}

	/**
	 * A pushed button is redrawn raised only when its work has already finished (xianshi 1).
	 * Otherwise it stays pressed until run() releases it at the end of the animation.
	 */
	public void mouseReleased(MouseEvent e) {
		dragging = false;
		if (pushed) { //按钮已被按下
				pushed = false;
				drawButtons = true;
				if(xianshi==1) 		buttonPressed =-1;
				drawButtons(getGraphics());
		}

		e.consume();//mouseReleased
	}



	
	/**
	 * The startAnimation kind for each button index; −1 marks buttons that mousePressed handles
	 * itself.
	 */
	private static final int[] buttonAction = { //按钮对应的动画
		-1, 3, 1, -1,
		0, 2, 4, -1};
	/**
	 * Records the press point for drags, then handles a button. Button 3 stops a running animation
	 * or, when idle, toggles mirrored; button 0 stops and resets to the start; the others start
	 * their kind of playback.
	 */
	public void mousePressed(MouseEvent e) {
		prevx = e.getX();
		prevy= e.getY();		
		 dragging = true;
		 //上次拖动的点
		lastDragX = lastX = e.getX();
		lastDragY= lastY = e.getY();
		
		//确定按下的按钮
		buttonPressed = selectButton(lastX, lastY);
		 xianshi=0;
		if (buttonPressed >= 0) {//被选中
pushed = true;dragging = false;
				if (buttonPressed == 3) { //镜像
					if (!animating) {
						mirrored = !mirrored;
					} else {
						stopAnimation();
					}
					drawButtons = true;
					drawButtons(getGraphics());
				} else if (buttonPressed ==0) { //清除
					stopAnimation();
					clear();
					 olddir=1;

					drawButtons = true;
					repaint();
					xianshi=1;
					
				} else if (buttonPressed ==7) { //清除
					stopAnimation();
					clear();
					drawButtons = true;
					drawButtons(getGraphics());
					
					xianshi=1;
				}else {
					drawButtons = true;
					drawButtons(getGraphics());
					startAnimation(buttonAction[buttonPressed]);
				}
		}
		e.consume();
	}

	/**
	 * Dragging inside the display area rotates the view: vertical movement turns about x and
	 * horizontal movement about y, at 360° per applet height or width. Example: 100 pixels down on
	 * a 500-pixel-high applet turns 72°. Drags that began on a button do nothing.
	 */
	public void mouseDragged(MouseEvent e) {//如果在按下的状态下移动鼠标
		if (!animating) {
		int x = e.getX();
		int y = e.getY();
		if (pushed) //按在按钮上时不转动
		{
			return;
		}
		if (dragging) {
			// painted guards against starting a new frame while one is still being drawn.
			if (prevy > top && prevy < height + top && painted) { // drag in display area
				
				painted = false;
				double xspin = ((y - prevy)) * (360.0 / getSize().height);
				double yspin = ((prevx - x)) * (360.0 / getSize().width);
				SpinX(xspin);
				SpinY(yspin);
				Graphics g=getGraphics();
				xianshimq(g);
				drawButtons(g);
				g.dispose();
				painted = true;
			}
			
		}
		prevx = x;
		prevy = y;
		}
		e.consume();//mouseDragged
	}	

	/**
	 * Clicks on the puzzle turn layers, rotate the whole puzzle with Alt, fill colours or bind
	 * pieces, depending on tczhuangtai. Clicks in the right-hand column toggle recording, undo,
	 * page through formulas or play one. It runs only when idle and not drawing.
	 */
	public void mouseClicked(MouseEvent evt) {
        double x=0;
		if (!animating && painted) {
		painted = false;
		if (evt.getX() <= (width - 30)) {
			// 在状态显示窗取得点击位置
			int n=0,p=-1,q=-1,kongbai1=-1,kongbai2=-1,mian0=0,mian1=3;
			// XCube still holds the order of the last Paixu, back to front, so scanning from the
			// end finds the frontmost side under the pointer first.
			for(n=zkuaishu; n>0 ; --n) {
				for(int k=0; k<6; ++k) {
					Path2D.Double d2d=new Path2D.Double();
					for(int m=0; m<4; ++m) {
						dc[m].x = Cube[XCube[n-1]].p[Facesy[k][m]].x;
						dc[m].y = Cube[XCube[n-1]].p[Facesy[k][m]].y;
						dc[m].z = Cube[XCube[n-1]].p[Facesy[k][m]].z;
						dbh3(dd[m], dc[m]);
					}
					double x0=dbh5xx(dd[0]);
					double y0=dbh5yy(dd[0]);
					double x1=dbh5xx(dd[1]);
					double y1=dbh5yy(dd[1]);
					double x2=dbh5xx(dd[2]);
					double y2=dbh5yy(dd[2]);
					double d=x0*y1+y0*x2+x1*y2-y1*x2-x0*y2-y0*x1;
					boolean iskx=(d<=0);//面朝向观察者时可见
					if(iskx) {
						d2d.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
						for(int i=1; i<4; ++i) {
							d2d.lineTo(dbh5x(dd[i]),dbh5y(dd[i]));
						}
						d2d.lineTo(dbh5x(dd[0]),dbh5y(dd[0]));
						if(d2d.contains(evt.getX(),evt.getY()-top)) {//包含路径的内部空间
						  	p=n-1; //在XCube中的号
							q=k;   //面编号
							kongbai1=1;
							break;
						}
					}
				}
				if(kongbai1==1) break;
			}

			switch(tczhuangtai) {
			case 0:	// 转动状态
				if (p>=0) {
					int cubei=-1,sp0flag=0,sp1flag=0;
					cubei=XCube[p]; // 在Cube中的号
					String cci="";
					// cci lists the stickered sides in rising order, e.g. "14". A match in
					// shuangzhou means exactly two stickers on two sides that share the edge given
					// by shuangzhoud.
					for(int m=0; m<6; ++m) {
						if(Cube[cubei].mian[m]!=0) cci=cci+m;
					}
					for(int k=0; k<12; ++k) {
						if(cci.equals(shuangzhou[k])){
							sp1flag=1;
							sp0flag=k;
							break;
						}
					}

					int m=-1;
					if(sp1flag==1) { // 边棱
						if(q==(cci.charAt(0)-48)||q==(cci.charAt(1)-48)) {
							int m1=0;
							if(q==(cci.charAt(0)-48))
								m1= cci.charAt(1)-48;
							else m1= cci.charAt(0)-48;

							// The edge runs along the axis on which its two end corners differ. x
							// becomes the edge's midpoint on that axis and is later compared with
							// the layer planes.
							if(Math.abs(Cube[cubei].p[shuangzhoud[sp0flag][0]].x-Cube[cubei].p[shuangzhoud[sp0flag][1]].x)>jianxi) {// 边棱沿x方向
								x=(Cube[cubei].p[shuangzhoud[sp0flag][0]].x+ Cube[cubei].p[shuangzhoud[sp0flag][1]].x)/2;
								mian0=whatmian(cubei, q);
								mian1=whatmian(cubei, m1);
								// The ordered pair (world side of the clicked sticker, world side
								// of the other sticker) picks the face to turn about the edge's
								// axis and with it the direction. Example: clicking the side-0
								// sticker of an edge whose other sticker faces side 3 gives m 4.
								if( (mian0==0&&mian1==3) || (mian0==3&&mian1==5) ||
										(mian0==5&&mian1==1) || (mian0==1&&mian1==0) )
									m=4;
								if( (mian0==3&&mian1==0) || (mian0==5&&mian1==3) ||
										(mian0==1&&mian1==5) || (mian0==0&&mian1==1) )
									m=2;
							}
							else if(Math.abs(Cube[cubei].p[shuangzhoud[sp0flag][0]].y-Cube[cubei].p[shuangzhoud[sp0flag][1]].y)>jianxi) {// 边棱沿y方向
								x=(Cube[cubei].p[shuangzhoud[sp0flag][0]].y+ Cube[cubei].p[shuangzhoud[sp0flag][1]].y)/2;
								mian0=whatmian(cubei, q);
								mian1=whatmian(cubei, m1);
								if( (mian0==0&&mian1==2) || (mian0==2&&mian1==5) ||
										(mian0==5&&mian1==4) || (mian0==4&&mian1==0) )
									m=3;
								if( (mian0==2&&mian1==0) || (mian0==5&&mian1==2) ||
										(mian0==4&&mian1==5) || (mian0==0&&mian1==4) )
									m=1;
							}
                            else if(Math.abs(Cube[cubei].p[shuangzhoud[sp0flag][0]].z-Cube[cubei].p[shuangzhoud[sp0flag][1]].z)>jianxi) {// 边棱沿z方向
								x=(Cube[cubei].p[shuangzhoud[sp0flag][0]].z+ Cube[cubei].p[shuangzhoud[sp0flag][1]].z)/2;
								mian0=whatmian(cubei, q);
								mian1=whatmian(cubei, m1);
								if( (mian0==1&&mian1==4) || (mian0==4&&mian1==3) ||
										(mian0==3&&mian1==2) || (mian0==2&&mian1==1) )
									m=5;
								if( (mian0==4&&mian1==1) || (mian0==3&&mian1==4) ||
										(mian0==2&&mian1==3) || (mian0==1&&mian1==2) )
									m=0;
							}
						}
					}else if(m<0&&Cube[cubei].mian[q]!=0) { // 面
						m=whatmian(cubei, q);
						if(m>2) x=2d;
						else x=-2d;
					}

					if(altkey==1) {// 按住Alt键时整体转动
						if(m>=0) {
							// The left button adds 6 for the other direction; the value passed as
							// zt adds 12 more, so MoveToText records a lowercase rotation.
							if( (evt.getButton()==MouseEvent.BUTTON1)) m+=6; // 交换同向旋转
							if(shuru==1){
								shuru=0;
								chshiweizhi=(Mtext==null)?0:Mtext.length();
							}
							MoveToText(m+12);
							SpinM(m, mianzhuanhuan(m%6));
						}
						break;
					}

					if(m>=0) {
						// 选中该平面上的魔方块
						gouzaoyxfenge(m);
					}else { //没有点中
						break;
					}

					// No plane splits the pieces along that axis, so nothing can turn.
					if(yxcengshu<=0)  break;

					// 判断动画转动层范围
					zhuanceng0=0;
					zhuanceng1=0;

					if( (evt.getButton()==MouseEvent.BUTTON1)) m+=6; // 交换同向旋转
					// With Shift and more than one layer, only the layer that holds x turns;
					// without Shift, every layer from the face up to it turns. For a high-side
					// face the planes are listed downward, so the first plane below x bounds the
					// block. Example 3×3×3, an edge with x 0 clicked on face 4: planes 0.192 and
					// −0.192 give i 1, so layers 1..2, or only layer 2 with Shift.
					if((yxcengshu>1)&&(shiftkey==1)) {
						if(m%6 > 2) {
							int i=0;
							for(i=0; i<yxcengshu; ++i) {
								if(x>fenge[yxfenge[i]]) { // 大于左为上层
									zhuanceng0=i;
									zhuanceng1=i+1;
									break;
								}
							}
						}else{
							int i=0;
							for(i=0; i<yxcengshu; ++i) {
								if(x<fenge[yxfenge[i]]) { // 小于右为下层
									zhuanceng0=i;
									zhuanceng1=i+1;
									break;
								}
							}
						}
					}else {
						if(m%6 > 2) {
							int i=0;
							for(i=0; i<yxcengshu; ++i) {
								if(x>fenge[yxfenge[i]]) { // 大于左为上层
									zhuanceng1=i+1;
									break;
								}
							}
						}else{
							int i=0;
							for(i=0; i<yxcengshu; ++i) {
								if(x<fenge[yxfenge[i]]) { // 小于右为下层
									zhuanceng1=i+1;
									break;
								}
							}
						}
					}
            // No layer was found for x, so the click does nothing.
            if(zhuanceng1<=zhuanceng0) break;

            // The first manual turn after a formula click sets the lower limit for undo.
            if(shuru==1){
                shuru=0;
                chshiweizhi=(Mtext==null)?0:Mtext.length();
            }
            MoveToText(m);// 转换成文字串
            Turn(m);

        }
				break;
	  case 1: // 填充状态
        if(p>=0) {

         // tcfangshi 1 recolours only the clicked sticker, 2 every side with the same mian value
         // as the clicked one, 3 every stickered side.
         if(tcfangshi==1){//只填充点中的面
            if((Cube[XCube[p]].mian[q])>0)  Cube[XCube[p]].c[q]=dqcolor;
         }
         else if(tcfangshi==2){//同一面值统一填充
             for(int i=0;i<zkuaishu;i++){
                 for(int j=0;j<6;j++){
                     if((Cube[XCube[i]].mian[j]==Cube[XCube[p]].mian[q]))  Cube[XCube[i]].c[j]=dqcolor;
                 }
             }
         }
         else{//全部统一填充
             for(int i=0;i<zkuaishu;i++){
                 for(int j=0;j<6;j++){
                     if((Cube[XCube[i]].mian[j])>0)  Cube[XCube[i]].c[j]=dqcolor;
                 }
             }
         }
       repaint();
        }

        break;
     default://粘合或拆分小块
        if (p>=0) {
          int cube=XCube[p];
            int gx=0,gy=0,gz=0,ggx=0,ggy=0,ggz=0,cz=0,cy=0,cx=0;
         // First click: a single cell is highlighted as one corner of a new block, and clicking an
         // existing block splits it instead. Second click: the same cell deselects; another cell
         // proposes a block spanning both.
         if(dianjiflag==0){
               if((Cube[cube].xgs<=1)&&(Cube[cube].ygs<=1)&&(Cube[cube].zgs<=1)){//最小块
                 Cube[cube].gl=1;
                 djhao=cube;
                 dianjiflag=1;
              }
              else{
                  chaifen(cube);
              }
         }
         else if(dianjiflag==1){//把多个小块粘合成一个块
             if(cube==djhao){

             dianjiflag=0;
                 Cube[cube].gl=0;
             }
             else{
                // Both cell indices are decoded into x, y, z and sorted per axis, so g* is the low
                // corner and c* the high corner of the box.
                gz=djhao/(MFlength*MFwidth);
                gy=(djhao%(MFlength*MFwidth))/MFlength;
                gx=(djhao%(MFlength*MFwidth))%MFlength;
                cz=cube/(MFlength*MFwidth);
                cy=(cube%(MFlength*MFwidth))/MFlength;
                cx=(cube%(MFlength*MFwidth))%MFlength;

                if(gx>cx){
                    ggx=cx;
                    cx=gx;
                    gx=ggx;
                }
                if(gy>cy){
                    ggy=cy;
                    cy=gy;
                    gy=ggy;
                }
                if(gz>cz){
                    ggz=cz;
                    cz=gz;
                    gz=ggz;
                }
                boolean flag=false;	//false表示连接的一块全为小块，true表示连接的一块不全为小块
                for(int i=gx;i<(cx+1) ;i++){
                    for(int j=gy;j<(cy+1);j++){
                        for(int k=gz;k<(cz+1);k++){	//三重循环对搜集小块进行检测
                            int m=k*MFlength*MFwidth+MFlength*j+i;
                            if((Cube[m].xgs>1)||(Cube[m].ygs>1)||(Cube[m].zgs>1)) flag=true;
                        }
                    }
                }
                // Cells are merged only when every cell in the box is still a single cell;
                // otherwise the selection is dropped.
                if(flag==false){	//在三重循环中检测到整个选择区域全为小块
                    int qi=gz*MFlength*MFwidth+MFlength*gy+gx;
                    Cube[qi].xgs=(cx-gx)+1;		//x向上的块数
                    Cube[qi].ygs=(cy-gy)+1;		//y向上的块数
                    Cube[qi].zgs=(cz-gz)+1;		//z向上的块数

                    Cube[qi].p[0].x =Xfenge[gx]	+jianxi;
                    Cube[qi].p[0].y =Yfenge[gy]	+jianxi;
                    Cube[qi].p[0].z =Zfenge[gz]	+jianxi;
                    Cube[qi].p[1].x =Xfenge[gx+Cube[qi].xgs] -jianxi;
                    Cube[qi].p[1].y =Yfenge[gy]	+jianxi;
                    Cube[qi].p[1].z =Zfenge[gz]	+jianxi;
                    Cube[qi].p[2].x =Xfenge[gx+Cube[qi].xgs] -jianxi;
                    Cube[qi].p[2].y =Yfenge[gy+Cube[qi].ygs]-jianxi;
                    Cube[qi].p[2].z =Zfenge[gz]	+jianxi;
                    Cube[qi].p[3].x =Xfenge[gx]	+jianxi;
                    Cube[qi].p[3].y =Yfenge[gy+Cube[qi].ygs]-jianxi;
                    Cube[qi].p[3].z =Zfenge[gz]	+jianxi;
                    Cube[qi].p[4].x =Xfenge[gx]	+jianxi;
                    Cube[qi].p[4].y =Yfenge[gy]	+jianxi;
                    Cube[qi].p[4].z =Zfenge[gz+Cube[qi].zgs]-jianxi;
                    Cube[qi].p[5].x =Xfenge[gx+Cube[qi].xgs] -jianxi;
                    Cube[qi].p[5].y =Yfenge[gy]	+jianxi;
                    Cube[qi].p[5].z =Zfenge[gz+Cube[qi].zgs]-jianxi;
                    Cube[qi].p[6].x =Xfenge[gx+Cube[qi].xgs] -jianxi;
                    Cube[qi].p[6].y =Yfenge[gy+Cube[qi].ygs]-jianxi;
                    Cube[qi].p[6].z =Zfenge[gz+Cube[qi].zgs]-jianxi;
                    Cube[qi].p[7].x =Xfenge[gx]	+jianxi;
                    Cube[qi].p[7].y =Yfenge[gy+Cube[qi].ygs]-jianxi;
                    Cube[qi].p[7].z =Zfenge[gz+Cube[qi].zgs]-jianxi;

                    // Stickers are set on the sides of the new block that reach the outer bound.
                    if(gz==0){					//与最下面紧贴
                       Cube[qi].c[0]=1;
                       Cube[qi].mian[0]=1;

                    }
                     if((gz+Cube[qi].zgs)==MFheight){		//与最上面紧贴
                      Cube[qi].c[5]=6;
                       Cube[qi].mian[5]=6;
                     }

                     if(gy==0){					//与最前面紧贴
                     Cube[qi].c[1]=2;
                      Cube[qi].mian[1]=2;

                      }
                       if((gy+Cube[qi].ygs)==MFwidth){		//与最后面紧贴
                      Cube[qi].c[3]=4;
                       Cube[qi].mian[3]=4;
                       }
                      if(gx==0){					//与最左面紧贴
                      Cube[qi].c[2]=3;
                       Cube[qi].mian[2]=3;
                     }
                       if((gx+Cube[qi].xgs)==MFlength){		//与最右面紧贴
                      Cube[qi].c[4]=5;
                       Cube[qi].mian[4]=5;
                       }

                     // Every cell in the box is hidden, then the head at the low corner is shown,
                     // so the block is drawn once, through the head.
                     for(int i=gx;i<(cx+1) ;i++){
                      for(int j=gy;j<(cy+1);j++){
                          for(int k=gz;k<(cz+1);k++){	//完成正方体信息后，其它小块不见
                        int pm=k*MFlength*MFwidth+MFlength*j+i;
                         Cube[pm].sx=0;
                         }
                   }
                    }
                    Cube[qi].sx=1;
                    int m=0;	//可见方块数
                    for(int i=0;i<zongkuaishu;i++){
                     if(Cube[i].sx==1){
                        m++;
                      }
                    }
                    zkuaishu=m;//画图指令画zkuaishu个方块
                    XCube=new int[zkuaishu];
                    int u=0;
                    for(int i=0;i<(MFwidth*MFlength*MFheight);i++){
                    if(Cube[i].sx==1){
                        XCube[u]=i;//获取画图的区域并且转存
                         u++;
                        }
                    }
                    paixuflag=0;
                    // Trial sort: if no plane can order the pieces with the new block, the merge
                    // is undone by splitting the block.
                    Paixu(0,zkuaishu,0);
                    if(paixuflag==1){//需要拆分时重新拆分
                             cube=gz*MFlength*MFwidth+MFlength*gy+gx;
                             chaifen(cube);
                    }
                    Cube[cube].gl=0;
                    Cube[djhao].gl=0;
                    dianjiflag=0;
                }
               else{	//在三重循环中检测到整个选择区域不全为小块

                    dianjiflag=0;
                    Cube[cube].gl=0;
                    Cube[djhao].gl=0;
                }

            }
         }
         repaint();
        }
        break;

       }//结束tczhuangtai  switch



	   }
		else {
			// 在命令窗取得点击位置
			int m = -1;
			// The row under the pointer in the right-hand column, counted from top.
			m = (evt.getY() - top) / textHeight;
			// Row 0: the first click starts recording at the current end of Mtext; the second
			// appends the recorded part as a new formula, joined with '&', and parses all formulas
			// again.
			if (m == 0) {
				// 开始或结束记录公式
				if (DYgongshi == 0) {
				  DYgongshi = 1;
				  if(Mtext==null) 	GSoffset=0;
				  else     GSoffset = Mtext.length(); // 移动的公式的初始位置
				 }
				else {
					if (Mtext != null && Mtext.length() > GSoffset) {
						if (gongshi.length() > 1)   {
							gongshi += "&" + Mtext.substring(GSoffset);
						}
						else   gongshi = Mtext.substring(GSoffset);
						getFormula(gongshi);
					}
					DYgongshi = 0;
				}
				repaint();
			}else if (m == 1) {
				// 撤销上一步
				if(moweiweizhi>chshiweizhi) {
					int k3=Mtext.lastIndexOf( ';' ,moweiweizhi-2);
					String str0=FanXiang( Mtext.substring( k3+1, moweiweizhi ));
					moweiweizhi=k3+1;
					painted = true;
					doMove(str0);
					painted = false;
					MoveToText(str0);
				}
			}else if (m == 2) {
				// 向上
				if (gongshiye > 0) --gongshiye;
				repaint();
			}else if (m == lines+3) {
				// 向下
				if ((gongshiye+1)*lines < FormulaNum)   ++gongshiye;
				repaint();
			}else if ((m > 2) && (m - 3 < lines)) {
			int k5=lines;
			if((gongshiye+1)*lines>=FormulaNum)    k5=FormulaNum-gongshiye*lines;
				if (m - 3 < k5) {
					// Selected an item
				int k0,k;
				   k0=1;
				   if( (evt.getButton()==MouseEvent.BUTTON1))  k0=0; // 交换同向旋转
					k = gongshiye * lines + m - 2;
                    if(shuru==0){
                        shuru=1;
                        moweiweizhi=(Mtext==null)?0:Mtext.length();
                    }

                    zuogongshi(k, k0);//读公式串
                    MoveToText(k, k0);//公式转为移动位置,并有正反
					DYgongshi = 0;
				}
			}
		}
		painted = true;
							}
	 evt.consume();
	}


//-----------------------------------------------------------------------------------
//查找面在mianzhishi中的位置
    int mianzhuanhuan(int mianshu) {
        int mmm=0;
         // The inverse of mianzhishi: the letter slot whose current face is mianshu, or 0 when no
         // slot matches.
         for(int jin=0;jin<6;jin++){
              if(mianzhishi[jin]==mianshu)   {mmm=jin;break;}
           }
         return mmm;
       }

	//-----------------------------------------------------------------------------------
	// 把移动串保存在变量Mtext中
	void MoveToText(String str0) {
		// Appends str0 to Mtext unless it is the inverse of the last token, in which case that
		// token is removed. lastIndexOf from length−2 skips the final ';' to find the separator
		// before the last token. Example: "R;U;" plus "U';" gives "R;".
		String str1 = FanXiang(str0);
		if (Mtext != null) {
			if (Mtext.length() > 1) {
				int k2 = Mtext.lastIndexOf(';', Mtext.length()-2);
				if (str1.equals(Mtext.substring(k2+1))) {
					// 正反消
					Mtext = Mtext.substring(0, k2+1);
				}else 					Mtext += str0;
			}else Mtext = str0;
		}else Mtext = str0;
	}

	// 把移动串保存在变量Mtext中
	void MoveToText(int k, int k0) {
		// The same idea for formula calls: k0 1 records "[k];" and cancels a trailing "[k]';", k0
		// 0 does the reverse.
		String str60 = "[" + k + "]";
		String str61 = "[" + k + "]";
		String str62;
		String str63;
		if( k0==1) {
			str62 = str60 + ";";
			str63 = str61 + "';";
		}else {
			str63 = str61 + ";";
			str62 = str60 + "';";
		}
		if (Mtext != null) {
			if (Mtext.length() > 1) {
				int k6 = Mtext.lastIndexOf(';', Mtext.length()-2);
				if (str63.equals(Mtext.substring(k6+1))) {
					// 正反消
					Mtext = Mtext.substring(0, k6+1);
				}else Mtext += str62;
			}else Mtext = str62;
		}else Mtext = str62;
	}
	static int shiftkey,controlkey,altkey;

/**
 * Builds the token for a turn just made (zt below 12: layer turn, 6..11 other direction; 12 and
 * up: whole rotation written in lowercase) and merges it with the last token if both name the same
 * layers and face. Example: "R;" followed by another R gives "R2;".
 */
void MoveToText(int zt){



    	String tmp="";
    	int zt1=zt;
    	if( zt1 <12) {
    		// Layer prefix: one character for a single inner layer, two for a range, none for the
    		// outer layer alone. The face letter is the slot that currently means that face.
    		if(zhuanceng0+1==zhuanceng1) {
    			if(zhuanceng0>0) {
    				tmp+=""+xuhao.charAt(zhuanceng1-1);
    			}
    		}
    		else {
    			tmp+=""+xuhao.charAt(zhuanceng0)+""+xuhao.charAt(zhuanceng1-1);
    		}
    	    tmp+=""+"UFLBRDuflbrd".charAt(mianzhuanhuan(zt1%6));
    	}else{
    		zt1=zt-12;
    		tmp+=""+Character.toLowerCase("UFLBRDuflbrd".charAt(mianzhuanhuan(zt1%6)));
    	}
    	if(Mtext!=null){
    		if(Mtext.length()>1){
    			// Quarter turns add up: "'"+"'" gives "2", "2"+"'" gives plain, plain+"'" cancels,
    			// and the same with the other direction. An empty tmp drops the last token.
    			int k=Mtext.lastIndexOf(';',Mtext.length()-2);
    	    	if(k+tmp.length()+1<Mtext.length()){
    	    		if(tmp.equals(Mtext.substring(k+1,k+tmp.length()+1))){
    	    			if(zt1>=6){
    	    				if("';".equals(Mtext.substring(k+tmp.length()+1))){
    	    					tmp+="2;";
    	    				}else if("2;".equals(Mtext.substring(k+tmp.length()+1))){
    	    					tmp+=";";
    	    				}else if(";".equals(Mtext.substring(k+tmp.length()+1))){
    	    					tmp="";
    	    				}
    	    			}else{
    	    				if("2;".equals(Mtext.substring(k+tmp.length()+1))){
    	    					tmp+="';";
    	    				}else if("';".equals(Mtext.substring(k+tmp.length()+1))){
    	    					tmp="";
    	    				}else if(";".equals(Mtext.substring(k+tmp.length()+1))){
    	    					tmp+="2;";
    	    				}
    	    			}
    	    			Mtext=Mtext.substring(0,k+1)+tmp;

    	    		}else{
    	    			if(zt1>=6){
    	    				tmp+="';";
    	    			}else{
    	    				tmp+=";";
    	    			}
    	    			Mtext+=tmp;
    	    		}
    	    	}else{
    	    		if(zt1>=6){
    	    			tmp+="';";
    	    		}else{
    	    			tmp+=";";
    	    		}
    	    		Mtext+=tmp;
    	    	}
    		}else{
    			if(zt1>=6)
    				tmp+="';";
    			else
    				tmp+=";";
    			Mtext=tmp;
    		}
    		}else{
    		if(zt1>=6)
    			tmp+="';";
    		else tmp+=";";
    		Mtext=tmp;
    	}

}

	/**
	 * Shows the button's text in the status bar while over the bar; over button 3 when idle a
	 * different text appears.
	 */
	public void mouseMoved(MouseEvent e)    			  		// called when mouse is moving
    {

        int mouseX = e.getX();
        int mouseY = e.getY();
        String newDescription = "Drag the cube with a mouse";  	// message is "drag cube" unless over a button
        if (mouseX >= 0 && mouseX < width &&mouseY >= height + top && mouseY < height + top + buttonHeight){  // mouse is over the button region
        	   buttonPressed = selectButton(mouseX, mouseY); 			// find out which button is under the mouse
               if (buttonPressed >= 0)
               {
                   newDescription = buttonDescriptions[buttonPressed]; 	// if the mouse is over a button, set the message
               }
               if (buttonPressed == 3 && ! animating)
                   newDescription = "随机打乱";
        }

        if (newDescription != buttonDescription)
        {
           buttonDescription = newDescription;
           showStatus(newDescription);
        }

        e.consume();

    }

	/**
	 * Tracks Shift, Ctrl and Alt for mouseClicked and runs the F-keys. Most of them fill the text
	 * area and move it and its label up to top to show it; F2 and F8 move them back below the
	 * visible area.
	 */
	public void keyPressed(KeyEvent e)
    {
		int kk=e.getKeyCode();
		if(kk==KeyEvent.VK_SHIFT)/*按下Shift*/
		{
			shiftkey=1;
		}else if(kk==KeyEvent.VK_CONTROL){
			controlkey=1;
		}
		else if(kk==KeyEvent.VK_ALT){
			altkey=1;
		}else if(kk==KeyEvent.VK_F3){
			if(tczhuangtai==2){
				lb.setText("捆绑信息参数");
				lb.setLocation(0, top);
				shengchengkunbang();
				tf.setText(kunbangxinxi);
				tf.setLocation(0,top+20);
			}else{
	    		lb.setText("操作过程序列");
	    		lb.setLocation(0, top);
	    		tf.setText(Mtext);
				tf.setLocation(0,top+20);
			}

		}else if(kk==KeyEvent.VK_F2){
			lb.setLocation(0,texttop);
			tf.setLocation(0,texttop);
			dangqiancolorpl.setVisible(false);
			pl.setVisible(false);
			colorpl.setVisible(false);
			// Leaving bind editing makes the current pieces the new backup, so clear and F8 keep
			// the edited blocks.
			if(tczhuangtai==2){
				for(int i=0;i<zongkuaishu;i++) {
					Cubebf[i]=CopyPice(Cube[i]);
				}
				for(int i=0;i<zkuaishu;i++) {
					XCubebf[i]=XCube[i];
			     }
			}
			tczhuangtai=0;
			repaint();
		}else if(kk==KeyEvent.VK_F4){
			lb.setText("初始化序列");
			lb.setLocation(0, top);
			tf.setText(initScript);
			tf.setLocation(0,top+20);
		}else if(kk==KeyEvent.VK_F5){
			shengchengdiscuz();
			lb.setText("魔方吧Discuz代码");
			lb.setLocation(0, top);
			tf.setText(Discuz);
			tf.setLocation(0,top+20);
		}else if(kk==KeyEvent.VK_F6){
			lb.setText("网页html代码");
			lb.setLocation(0, top);
			shengchenghtml();
			tf.setText(html);
			tf.setLocation(0,top+20);
		}else if(kk==KeyEvent.VK_F7){
			lb.setText("其他参数");
			lb.setLocation(0, top);
			shengchengqtcs();
			tf.setText(qtcs);
			tf.setLocation(0,top+20);

		}else  if(kk==KeyEvent.VK_F8){
			clear();
			lb.setLocation(0,texttop);
			tf.setLocation(0,texttop);
			dangqiancolorpl.setVisible(false);
			pl.setVisible(false);
			colorpl.setVisible(false);
			tczhuangtai=0;
			repaint();
		}else if(kk==KeyEvent.VK_F9){
			// F9 works only with coloredit=Y. It clears the recorded and init sequences and sets
			// tsflag, so the exports write the current colours and no longer pass on the old
			// moves.
			if(coloredit==1){
				lb.setLocation(0,texttop);
				tf.setLocation(0,texttop);
				dangqiancolorpl.setVisible(true);
				pl.setVisible(true);
				colorpl.setVisible(true);
				Mtext=null;
				initScript=null;
				tsflag=1;
				tczhuangtai=1;
			}
		}else if(kk==KeyEvent.VK_F1){
			lb.setText("帮助文件");
			lb.setLocation(0, top);
			tf.setText("          全功能不等阶魔方动画演示软件   版本 1.2\n"+
					   "      示例单位  王示例\n"+
					   "操作方法：\n"+
	                   "    将鼠标指到要转动面上，单击鼠标：\n"+
	                   "    鼠标左键：逆时针转\n"+
	                   "    鼠标右键：顺时针转\n"+
	                   "    鼠标拖动整体转 ，不改变各面字母符号\n"+
	                   "    Alt+鼠标右键整体顺时针转 改变各面字母符号\n"+
	                   "    Alt+鼠标右键整体逆时针转 改变各面字母符号\n\n"+
	                   "当魔方不只一层可转时：\n"+
					   "    Shift+鼠标右键第二层顺时针转\n"+
					   "    Shift+鼠标左键第二层逆时针转\n"+
					   "    Ctrl+鼠标右键一二层顺时针转\n"+
					   "    Ctrl+鼠标右键一二层逆时针转\n\n"+
					   "功能键：F1---调出本帮助菜单\n"+
					   "        F2---隐藏文本框，显示魔方,在颜色编辑状态下退回到魔方转动状态。\n"+
		               "        F3---显示文本框，文本框里面输出你此前转动步骤的操作序列。这些转动步骤是经过简化的。\n"+
		               "        F4---显示文本框，文本框里面输出初始化序列。如果是随机生成的，也将生成这个魔方的步骤序列，输出的序列没有约简。\n"+
		               "        F5---显示文本框，文本框里面输出魔方吧论坛的Dizus代码，你可以将这个代码复制下来，直接发到魔方吧论坛上，在论坛上直接显示你这次整个操作的java动画过程。\n"+
		               "        F6---显示文本框，文本框里面输出html文件代码，你可以将这个代码复制下来存成扩展名为html的文件，并且把这个文件和软件带的jar文件放到同一目录，双击这个文件，用浏览器打开，就可以看到你整个操作过程的java动画。\n"+
		               "        F7---显示文本框，文本框里面输出其他参数，这个可以复制到工具软件的其他参数栏，来设置魔方初始状态。\n"+
		               "        F8---作废你的操作，从头来。此时魔方回到初始化状态，并且记录的操作清空。\n"+
		               "        F9---进入颜色编辑状态。按这键后系统将把魔方当前状态的颜色作为此后的初始颜色，并清除初始序列和之前的操作序列，此后你可以修改魔方各个块的颜色。这个功能只在工具下才能使用，发到贴子里的java动画没有这个功能。");
			tf.setLocation(0, top+20);
		}else if(kk==KeyEvent.VK_F10){
    		// F10 enters bind editing only when editing is allowed and no layer has turned yet;
    		// otherwise it shows the current bind text.
    		if((coloredit==1) && (iszhuandong==0)){
    			tczhuangtai=2;
    			repaint();
    		}else{
	    		lb.setText("捆绑信息参数");
	    		lb.setLocation(0, top);
	    		shengchengkunbang();
	    		tf.setText(kunbangxinxi);
				tf.setLocation(0,top+20);
    		}
		}
	}
	/**
	 * Writes one six-character group for each bound block, in the same format madekbxx reads: head
	 * x, y, z and span−1 along x, y, z, each as a xuhao character, then ';'. Example: a 2×2×2
	 * block at cell 0 gives "111222;".
	 */
	void shengchengkunbang(){	//捆绑参数信息
		kunbangxinxi="";
		int i1,j1,k1;
        for(int i=0;i<zongkuaishu;i++){
        	if(Cube[i].xgs>1 || Cube[i].ygs>1 ||Cube[i].zgs>1){
            	k1=i/(MFlength*MFwidth);
            	j1=i%(MFlength*MFwidth);
            	i1=j1%MFlength;
            	j1=j1/MFlength;
        		kunbangxinxi+=xuhao.charAt(i1)+""+xuhao.charAt(j1)+""+xuhao.charAt(k1)+""+xuhao.charAt(Cube[i].xgs-1)+""+xuhao.charAt(Cube[i].ygs-1)+""+xuhao.charAt(Cube[i].zgs-1)+";";
        	}
        }
	}
	void shengchengdiscuz(){
		String s2;
		// Builds bracket-tag markup that embeds the applet with the given parameters, the bind
		// text, the face colours, initScript and the recorded moves as its script.
		Discuz="[FMNjava=";
		Discuz+="450,400]"+"\n";
        for(int i=0;i<19;i++){
        	s2=this.getParameter(paramsname[i]);
        	if(s2!=null){
        		Discuz+="[param="+paramsname[i]+"]";
        		Discuz+=s2+"[/param]"+"\n";
        	}
        }
        shengchengkunbang();
    	if(!"".equals(kunbangxinxi)){
    		Discuz+="[param=bind]"+kunbangxinxi+"[/param]"+"\n";
        }
		// When tsflag is set, the face strings are built in piece-index and side order, the order
		// init's FaceX loop reads them back.
		for(int i=0;i<6;i++){
			if(tsflag==0){
				s2=this.getParameter("Face"+"UFLBRDuflbrd".charAt(i));
				if(s2!=null){
					Discuz+="[param=Face"+"UFLBRDuflbrd".charAt(i)+"]";
					Discuz+=s2+"[/param]"+"\n";
				}
			}else{
				Discuz+="[param=Face"+"UFLBRDuflbrd".charAt(i)+"]";
				for(int j=0;j<zongkuaishu;j++){
					for(int k=0;k<6;k++){
					   if((Cube[j].mian[k]-1)==i){
						   Discuz+=""+colorn.charAt(Cube[j].c[k]);
					   }
                    }
				}
				Discuz+="[/param]"+"\n";
			}
        }
		if(initScript!=null){
			Discuz+="[param=initScript]"+initScript+"[/param]"+"\n";
		}
		if(Mtext!=null){
			Discuz+="[param=script]"+Mtext+"[/param]"+"\n";
		}
		Discuz+="[/FMNjava]"+"\n";
	}
	/**
	 * The same content as HTML applet tags with param elements.
	 */
	void shengchenghtml(){
		String s2;
		html="<p align=\"center\"><APPLET code=\"FMNPlay.class\" archive=\"FMNPlay.jar\" codebase=\".\" height=580 width=500 />";
		for(int i=0;i<19;i++){
        	s2=this.getParameter(paramsname[i]);
        	if(s2!=null){
        		html+="<param name=\""+paramsname[i]+"\" VALUE=\"";
        		html+=s2+"\" />"+"\n";
        	}
        }
		shengchengkunbang();
    	if(!"".equals(kunbangxinxi)){
    		html+="<param name=\"bind\" VALUE=\""+kunbangxinxi+"\" />"+"\n";
        }
		for(int i=0;i<6;i++){
			if(tsflag==0){
				s2=this.getParameter("Face"+"UFLBRDuflbrd".charAt(i));
				if(s2!=null){
					html+="<param name=\"Face"+"UFLBRDuflbrd".charAt(i)+"\" VALUE=\"";
					html+=s2+"\" />"+"\n";
				}
			}else{
				html+="<param name=\"Face"+"UFLBRDuflbrd".charAt(i)+"\" VALUE=\"";
				for(int j=0;j<zongkuaishu;j++){
					for(int k=0;k<6;k++){
					   if(Cube[j].mian[k]-1==i){
						   html+=""+colorn.charAt(Cube[j].c[k]);
					   }
                    }
				}
				html+="\" />"+"\n";
			}
        }
		if(initScript!=null){
			html+="<param name=\"initScript\" VALUE=\""+initScript+"\" />"+"\n";
		}
		if(Mtext!=null){
			html+="<param name=\"script\" VALUE=\""+Mtext+"\" />"+"\n";
		}
		html+="</APPLET></p>"+"\n";
	}
	/**
	 * Writes name=value; lines. It leaves out Formula, locked, Speed, MFzhongxin, the three
	 * MFfenge parameters and bianshuxing, which are skipped by index.
	 */
	void shengchengqtcs(){
		String s2;
		qtcs="";
        for(int i=0;i<19;i++){
        	if(i!=14 && i!=15 && i!=16 && i!=17 && i!=3 && i!=9 && i!=11 && i!=18){
	        	s2=this.getParameter(paramsname[i]);
	        	if(s2!=null){
	        		qtcs+=paramsname[i]+"="+s2+";\n";
	        	}
        	}
        }
		for(int i=0;i<6;i++){
			if(tsflag==0){
				s2=this.getParameter("Face"+"UFLBRDuflbrd".charAt(i));
				if(s2!=null){
					qtcs+="Face"+"UFLBRDuflbrd".charAt(i)+"="+s2+";"+"\n";
				}
			}else{
				qtcs+="Face"+"UFLBRDuflbrd".charAt(i)+"=";
				for(int j=0;j<zongkuaishu;j++){
					for(int k=0;k<6;k++){
					   if((Cube[j].mian[k]-1)==i){
						   qtcs+=""+colorn.charAt(Cube[j].c[k]);
					   }
                    }
				}
				qtcs+=";"+"\n";
			}
        }
	}
    public void keyReleased(KeyEvent e)
    {
    	int kk=e.getKeyCode();
    	if(kk==KeyEvent.VK_SHIFT){
    		shiftkey=0;
    	}else if(kk==KeyEvent.VK_CONTROL){
			controlkey=0;
		}else if(kk==KeyEvent.VK_ALT){
			altkey=0;
		}
    }
    public void keyTyped(KeyEvent e)
    {
    }
    

	/**
	 * Reads which palette box is checked and makes it the fill colour shown on dqc, then sets
	 * tcfangshi from the three fill-mode boxes.
	 */
	@Override
    public void itemStateChanged(ItemEvent e) {
        int frecolor=-1;
        int i;
        for(i=0;i<16;i++)
        {
            if(colorbox[i].getState())
            {
                frecolor=i;break;
            }
        }
        dqc.setBackground(new Color(colors[i][0],colors[i][1],colors[i][2]));  
        dqcolor=frecolor;
        if(tcdk.getState())
    		tcfangshi=1;
    	if(tczm.getState())
    		tcfangshi=2;
    	if(tcqb.getState())
    		tcfangshi=3;
    }
}
