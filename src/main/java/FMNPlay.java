import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The applet serves as its own animation Runnable and as its own listener for mouse, motion, key
 * and checkbox events.
 */
public final class FMNPlay extends Applet implements Runnable,   MouseListener, MouseMotionListener, KeyListener,ItemListener {


    private TextArea tf;//文本框
    private Label lb; //标签


    private Panel pl;
    private CheckboxGroup cbg=new CheckboxGroup();
    /**
     * All three share cbg, so exactly one turning mode is selected at a time; the single-block
     * mode starts selected.
     */
    private Checkbox tcdk=new Checkbox("单块",cbg,true); //转动方式：单块
    private Checkbox tczm=new Checkbox("整面",cbg,false); //转动方式：整面
    private Checkbox tcqb=new Checkbox("全部",cbg,false); //转动方式：全体

    private Panel colorpl;//颜色面板
    private CheckboxGroup colorbg=new CheckboxGroup();
    /**
     * Sized to match the 16 rows of colors.
     */
    private Checkbox[] colorbox=new Checkbox[16];
    private Panel dangqiancolorpl;
    private Canvas dqc=new Canvas();//当前笔颜色
    /**
     * Indexes a row of colors, so it starts at row 1, which is (240,0,0).
     */
    private int dqcolor=1;//画笔颜色
    private  int tcfangshi=1;//转层方式:单层
    private int tczhuangtai=0;//转层状态:正常
    private int tsflag=0;
    private int coloredit=0;//状态:0转动状态，1:前面编辑颜色状态，2：后面颜色编辑状态
    private int kxflag=0;//是否是母式颜色编辑

    private int width,height,top, texttop;
    private double da11,da12,da13, da21,da22,da23, da31,da32,da33;//旋转调整矩阵
    private double dda11,dda12,dda13, dda21,dda22,dda23, dda31,dda32,dda33; private double m_a11,m_a12,m_a13, m_a21,m_a22,m_a23, m_a31,m_a32,m_a33;//暂存
    private double sa11,sa12,sa13, sa21,sa22,sa23, sa31,sa32,sa33;// 状态记录矩阵
    private double factor_x,factor_y;
    private double xx0,yy0,zz0,xx1,yy1,zz1;
    // 画笔中心、放大倍数、看点
    private int MFlength,MFwidth,MFheight,maxlwh,LineW;
    private Pice[] Cube,Cubebf;//魔方片
    private int[] XCube,XCubebf;
   private double[] Xfenge,Yfenge,Zfenge;
	private double fenge[];
	private int[] yxfenge;
	private int cengshu,yxcengshu;  
   private double zhongxinX,zhongxinY,zhongxinZ;//魔方中心坐标
	private double jianxi=0.005;//模型块间隙
	private int zongkuaishu,zkuaishu,zhuanceng0,zhuanceng1,fendian0,fendian1,shuxing0,shuxing1,shuxing2;
	private int bianshuxing=1;
	private double rxy,rxz,ryz;
	private int paixuflag;
	
	/////////////////////////////////////
	private int iszhuandong=0;
    private Point3d points[];
    /**
     * These point buffers hold at most 10 entries each, and xpoints and ypoints have the same
     * size.
     */
    private Point3d dd[]=new Point3d[10];//当前点
    private Point3d dc[]=new Point3d[10];//当前点
    private Point3d dt[]=new Point3d[10];//当前点
    private int xpoints[]=new int[10];//当前点
   private int ypoints[]=new int[10];//当前点
    private int djhao;//点击的面的位置排序 数组
    private int dianjiflag=0;//1：在面上点击 2：点在体上 
      private int diraction=1; //透视正反地
    private double sina;
    private double cosa;
    private int prevx,prevy;
    
    /////////////////////////////////////
    private int lastX, lastY;//上次点击坐标
    private int lastDragX, lastDragY;
    private boolean painted;
    // 字符串定义
    private static final String facename="UFLBRDuflbrd",colorn="0123456789abcdef",xuhao="123456789abcdefghijkl";//面,色素,序号
    private int mianzhishi[]={0,1,2,3,4,5};//记录面指示
    private int m_mianzhishi[]=new int[6];//暂存面指示
    private int m_speedC=8;//转动速度

    private Image ogg;

    // 标题、版本说明
    private static final String
        Title="全功能不等阶魔方动画演示软件   版本 1.2",
        zuozhe="样例机构  李明",
        kunbangzhuangtai="进入捆绑面块编辑状态";

    // 按钮区域定义
    private int buttonBar, buttonHeight, buttonWidth;
    private boolean drawButtons=true, pushed;
    /**
     * -1 is outside the 0 to 7 index range of buttonDescriptions, so it matches no button.
     */
    private int buttonPressed=-1;
    private static final String[] buttonDescriptions = {
        "初态",
        "上步",
        "反向连续演示","停止","连续演示",
        "下步",
        "最后",
        "下一序列",
    };
    private String buttonDescription = "";
    private int textHeight, tishiHeight;
    private boolean outlined = false;
    private int lines;

    //公式
    private int gongshiye;
    private Color bgColor; // 背景色
    private Color bgColor2; // 背景色2
    private Color hlColor; // 高亮色
    private Color buttonBgColor; // 按钮面
    private Color textColor; // 文本色
    private int[] hex = new int[6]; // 背景色对照表(红、绿、蓝、背景、文本、鼠标)
    private int moveFlag=0;
    private boolean hlflag;
 
    //可使用序列存储数据
    private int  MoveNum=0,MoveDNum=0,MkuohaoNum=0;//复原步骤个数
    private String[] Moves;//复原序列
    private String[] Mshuoming;//复原说明
    private int[] Mshuomingindex;//复原说明列上的下标
    private int[][] MoveBS;//复原字数
    private int[][] MoveKH;//复原括号
    /**
     * Holds at most 15 open brackets at once, with Mtop as the stack top; the initial-sequence and
     * formula stacks below have the same limit.
     */
    private int[] Mkuohaozhan=new int[15];//复原括号 栈存储
    private int Mtop;//复原括号 栈顶
    
    private int InitMoveNum=0,InitMoveDNum=0,IMkuohaoNum=0;//初始序列
    private String[] InitMoves;//初始序列
    
    private int[][] InitMoveBS;//初始序列字数
    private int[][] InitMoveKH;//初始序列括号
    private int[] IMkuohaozhan=new int[15];//初始序列括号 栈存储
    private int IMtop;//初始序列括号 栈顶
    
    private int FormulaNum=0,FormulaMoves=0,FkuohaoNum=0;//公式,公式复原步骤个数,
    private String[] Formula;//公式
    private String[] Fshuoming;//公式说明
    private int[][] FormulaBS;//公式字数
    private int[][] FormulaKH;//公式括号
    private int[] Fkuohaozhan=new int[15];//公式括号 栈存储
    private int Ftop;//公式括号 栈顶
   
    private int MoveIndex,FormulaIndex,Fkhindex,Mkhindex,Fhao,Mhao;//序列 公式下标，括号序号,括号字数,
    private String gongshi;
    private int DYgongshi;//当前执行公式
    private int GSoffset;
    private int shuru;
    private int moweiweizhi;
    private int chshiweizhi;

    //标值
    private boolean  animating;//东西动的否
    private Thread animThread = null;//动画线里
    private int moveDir;//步骤方向  1正向、-1逆向、2 正演示
   private boolean moveOne;//单步执行
    private boolean moveAnimated;
    private boolean dragging;//拖动标记
  
    private boolean mirrored;//反向演示或正向演示
    private boolean interrupted;//终止序列标记
   private boolean restarted;//复位标记
    private boolean doFormula;// 执行宏指令
  
    private boolean endflag;
   
    private boolean edited;//是否打开编辑器编辑
    private boolean FormulaDir;
    private int xianshi;//显示方向 demo 反演
    private boolean Formulaend;//宏结束标记
    private int olddir;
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
    
  private static final String[] paramsname={
    	"MFlength","MFwidth","MFheight","Formula","fonttype","bgcolor","butbgcolor","hlcolor","bgColor2","locked","colors","Speed","buttonbar","diraction","MFzhongxin","MFfengex","MFfengey","MFfengez","bianshuxing"
    	};
    /**
     * Sixteen RGB rows indexed 0 to 15, matching the 16 colorbox entries and the 16 characters of
     * colorn.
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
    private static final int[][] shuangzhoud={{0,1},{0,3},{3,2},{1,2},{1,5},{2, 6},{3, 7},{0, 4},{4, 5},{5, 6},{6, 7},{4, 7}};
    
    // 有效轴指示
    private static final int[] youxiaozhou={2, 1, 0, 1, 0, 2};
    /**
     * Paired with youxiaozhou above: the mapping is its own inverse (0↔5, 1↔3, 2↔4), and each such
     * pair shares the same youxiaozhou entry (2, 1 and 0).
     */
    private static final int[] duimianhao={5, 3, 4, 1, 2, 0};
    
    /**
     * Twelve two-digit face pairs, the same count as shuangzhoud; no string pairs a face with its
     * duimianhao partner.
     */
    private static final String[] shuangzhou={"01", "02", "03", "04", "14","34", "23", "12", "15", "45", "35", "25"};
    /**
     * Row i lists four face numbers and never contains i itself or duimianhao[i]; for example, row
     * 0 omits 0 and 5.
     */
    private int[][] mianlh={{1,2,3,4},{2,0,4,5},{3,0,1,5},{4,0,2,5},{1,0,3,5},{1,4,3,2}};

    /**
     * Resets the view. Equal factor_x and factor_y (35 each) scale both screen axes alike, and the
     * da matrix becomes the identity, so no rotation adjustment is applied yet.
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
    	
    }
