import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Applet that builds an MFlength × MFwidth × MFheight block of pieces from applet parameters,
 * draws it, and plays move scripts on a background thread.
 */
public final class FMNPlay extends Applet
    implements Runnable, MouseListener, MouseMotionListener,KeyListener,
ItemListener  {
    private TextArea tf;
    private Label lb;
    private int width;
    private int height;
    private int top;
    private int texttop;
    private double da11;
    private double da12;
    private double da13;
    private double da21;
    private double da22;
    private double da23;
    private double da31;
    private double da32;
    private double da33;
    private double m_a11;
    private double m_a12;
    private double m_a13;
    private double m_a21;
    private double m_a22;
    private double m_a23;
    private double m_a31;
    private double m_a32;
    private double m_a33;
    private double factor_x;
    private double factor_y;
    private double xx0;
    private double yy0;
    private int MFlength;
    private int MFwidth;
    private int MFheight;
    private int maxlwh;
    private int LineW;
    private Pice[] Cube;
    private Pice[] Cubebf;
    private int[] XCube;
    private int[] XCubebf;
    private double[] Xfenge;
    private double[] Yfenge;
    private double[] Zfenge;
    private double zhongxinX;
    private double zhongxinY;
    private double zhongxinZ;
    private double jianxi = 0.005;
    private int zongkuaishu;
    private int zkuaishu;
    private int bianshuxing = 1;
    private Point3d[] dd = new Point3d[10];
    private Point3d[] dc = new Point3d[10];
    private Point3d[] dt = new Point3d[10];
    private int diraction = 1;
    private boolean painted;
    private int[] mianzhishi = {0, 1, 2, 3, 4, 5};
    private int[] m_mianzhishi = new int[6];
    private int m_speedC = 8;
    private int buttonBar;
    private int buttonHeight;
    private int textHeight;
    private int tishiHeight;
    private boolean outlined = false;
    private int lines;
    private int gongshiye;
    private Color bgColor;
    private Color bgColor2;
    private Color hlColor;
    private Color buttonBgColor;
    private int[] hex = new int[6];
    private boolean hlflag;
    private int MoveNum = 0;
    private int MoveDNum = 0;
    private int MkuohaoNum = 0;
    private String[] Moves;
    private String[] Mshuoming;
    private int[][] MoveBS;
    private int[][] MoveKH;
    private int Mtop;
    private int InitMoveNum = 0;
    private int InitMoveDNum = 0;
    private int IMkuohaoNum = 0;
    private String[] InitMoves;
    private int[][] InitMoveBS;
    private int[][] InitMoveKH;
    private int FormulaNum = 0;
    private int Ftop;
    private int MoveIndex;
    private String gongshi;
    private int DYgongshi;
    private Thread animThread = null;
    private int moveDir;
    private boolean edited;
    private boolean Formulaend;
    private int olddir;
    private String Mtext;
    private String initScript;
    static int controlkey;

    public  void init() {
        // Held at 0 for the whole of init and set to 1 only as its last step.
        kxflag=0;
        String param;

        //根据参数确定类型
        MFlength =  3;
        // Non-digit characters are skipped, so "3x" reads as 3 and "1a2" as 12. Only 2 to 20 is
        // accepted; anything else keeps the default 3.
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
            // Built from MFlength after the range check, so a rejected value still yields
            // {0,1,2,3}.
            Xfenge=new double[MFlength + 1];
            for (int i = 0; i < MFlength + 1; i++) {
               Xfenge[i]=i;
             }
           }
         else
             {
              // Consulted only when MFlength is absent. Line 217 reads Xfenge[MFlength], so this
              // branch relies on the call leaving Xfenge with at least MFlength+1 entries.
              String mmy = getParameter("MFfengex");
             if (mmy != null) {
                 MFlength = getfengecanshu(mmy,0);
                 }
                else
                {
                  // Evenly spaced cut positions 0..n, e.g. n=3 gives {0,1,2,3}.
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

      // The centre is the midpoint of the first and last cut, e.g. {0,1,2,3} gives 1.5.
      zhongxinX=(Xfenge[MFlength]+Xfenge[0])/2;//中心的坐标  
      zhongxinY=(Yfenge[MFwidth]+Yfenge[0])/2;
      zhongxinZ=(Zfenge[MFheight]+Zfenge[0])/2;
       param = getParameter("MFzhongxin");
       if(param != null)
       {
           // Mode 3 sets the centre; the return value is not used. A coordinate past the last cut
           // falls back to the midpoint.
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
        // The later tests override the earlier ones: a largest side up to 8 gives 4, 9–12 gives 3,
        // 13–16 gives 2, and 17–20 gives 1.
        if (ii > 8)
            LineW = 3;
        if (ii > 12)
            LineW = 2;
        if (ii > 16)
            LineW = 1;
//最大边数
       maxlwh = ii;

      // Total piece count, e.g. 3*3*3 = 27. The Face loop below indexes Cube up to this count.
      zongkuaishu=MFlength*MFwidth*MFheight;
        //缺省变数行
        bianshuxing = 1;
        param = getParameter("bianshuxing");
        if (param != null) {
            // Any value other than Y or N keeps the default 1.
            if ("Y".equalsIgnoreCase(param)) {
                bianshuxing = 1;
            } else if ("N".equalsIgnoreCase(param)) {
                bianshuxing = 0;
            }
        }
        //有参数0表示不变数竖行
        if (bianshuxing == 0) {
            jianxi = 0.005;
        } else {
            jianxi = 0.0001;
        }
        // Must run after the cut arrays, the centre and zongkuaishu are set, and before anything
        // indexes Cube.
        makepoint();
        makecube();
        for (int i = 0; i < 10; i++) {
            dd[i] = new Point3d();
            dc[i] = new Point3d();
            dt[i] = new Point3d();
        }

        // Both are reset to -1 before getFormula and getMoves run.
        Mtop=-1;
        Ftop=-1;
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
        // Exactly six characters are required. A non-hex character leaves that slot holding its
        // value from the previous colour, because hex is shared. For example, "ff8000" gives
        // (255,128,0).
        param = getParameter("bgcolor");
        if (param != null && param.length() == 6) {
            for (i = 0; i < 6; i++) {
                for (k = 0; k < 16; k++) {
                    if (Character.toLowerCase(param.charAt(i)) ==
                        "0123456789abcdef".charAt(k)) {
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
                        "0123456789abcdef".charAt(k)) {
                        hex[i] = k;
                        break;
                    }
                }
            }
            buttonBgColor = new Color(hex[0] * 16 + hex[1], hex[2] * 16 + hex[3],
                                      hex[4] * 16 + hex[5]);
        } else {
            // This defaults to bgColor, so bgColor must be parsed first; bgColor2 relies on the
            // same order.
            buttonBgColor = bgColor;
        }

        //红线
        param = getParameter("hlcolor");
        if (param != null && param.length() == 6) {
            for (i = 0; i < 6; i++) {
                for (k = 0; k < 16; k++) {
                    if (Character.toLowerCase(param.charAt(i)) ==
                        "0123456789abcdef".charAt(k)) {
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
                        "0123456789abcdef".charAt(k)) {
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
                            "0123456789abcdef".charAt(k)) {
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
            // Only 2 to 19 is accepted; otherwise the speed stays at 8.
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
 String mdgstr="UFLBRDuflbrd";
        int index = 0;
        // Only the first six letters of mdgstr are used. Parameter FaceX recolours every sticker
        // whose face value is ff+1.
        for (int ff = 0; ff < 6; ff++) {
            param = getParameter("Face" + mdgstr.charAt(ff));
           if (param != null) {
                index = 0;
                for (int ss = 0; ss < zongkuaishu; ss++) {
                    for (int ssss = 0; ssss < 6; ssss++) {
                        if (Cube[ss].mian[ssss] == ff + 1) {
                            // Characters are consumed in piece order, then face-slot order, one
                            // per matching sticker. A character outside the lowercase hex digits
                            // still uses up its place but leaves that sticker unchanged. Extra
                            // characters are ignored; a short string leaves the remaining stickers
                            // unchanged.
                            if (index < param.length()) {
                                int tt =
                                    "0123456789abcdef".indexOf(param.charAt(index));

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
            // Applied before the view rotation and before the Cubebf snapshot, so the backup holds
            // the state after the initial moves.
            getInitMoves(param);
            doInitMove();
        }
        // Sets the starting view; line 566 later copies the resulting da matrix into m_a.
        this.SpinZ(18);
        this.SpinX(-70);
        // With no script but an initScript, the move list becomes the initial moves replayed in
        // reverse order.
        if(MoveNum==0 && InitMoveNum!=0){
     MoveNum=InitMoveNum;
     MoveDNum=InitMoveDNum;
     MkuohaoNum=IMkuohaoNum;
     Moves = new String[MoveNum + 2];
     Mshuoming =new String[MoveDNum + 2];
     MoveBS=new int[MoveDNum + 2][2];
     MoveKH=new int[MkuohaoNum + 2][4];
     // Unused bracket slots keep -1 in both position fields.
     for (i = 0; i < MkuohaoNum + 2; i++)
     {
      MoveKH[i][0] = -1;
      MoveKH[i][1] = -1;
     }
    for (i = 0; i < MoveNum; i++)
            {
                // A bracketed move keeps its text through ']' with the prime flipped, and ';' is
                // appended. "[x]'" becomes "[x];" and "[x]" becomes "[x]';".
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

            // Bracket spans are mirrored and their start and end swapped. With MoveNum=10, span
            // [2,5] becomes [5,8]. Scanning ends from high to low emits the spans in ascending new
            // start.
            ii = 0;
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
           // Entry 0 is the origin. Later entries list the initial step marks in reverse, each
           // mirrored against MoveNum and MkuohaoNum.
           MoveBS[0][0] = 0;
           MoveBS[0][1] = 0;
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
        // An explicit 0, 1 or 2 is used as given. An absent or other value gives 1, or 2 when
        // there is no move list.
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
        // Reserves two text lines, plus one for the move list and one for the formula, plus 2 px.
        // With textHeight 15 and both present, top=45 and tishiHeight=32.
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
        // From here on, height is the drawing area only.
        height=height-top-buttonHeight-tishiHeight;
        xx0=gg/2;
       yy0=height/2;

        // This goes negative when the drawing area is shorter than four text lines.
        lines = height / textHeight - 4;
        gongshiye = 0;

        // The scale uses the smaller of width-30 and the drawing height. gg/2 is integer division,
        // so 301 gives 150.
        if ( height<gg) gg=height;
        factor_x =gg/2;
        factor_y =gg/2;
        if (MoveNum == 0) {
            //随机
            initScript = null;
            // Random scrambling is honoured only when there is no move list.
            param = getParameter("Random");
            if (param != null && "Y".equalsIgnoreCase(param)) {

                disturb();

            }
        }
        // Snapshot of the pieces after any initial moves or scramble. XCube must hold at least
        // zkuaishu entries.
        Cubebf=new Pice[zongkuaishu];
              XCubebf=new int[zkuaishu];
            for(int ii0=0;ii0<zongkuaishu;ii0++) Cubebf[ii0]=CopyPice(Cube[ii0]);
            for(int ii0=0;ii0<zkuaishu;ii0++) XCubebf[ii0]=XCube[ii0];
        // Saved copy of the starting view matrix and face order.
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
        
          tf = new TextArea("",12,20,TextArea.SCROLLBARS_VERTICAL_ONLY);
          tf.setSize(width,dm.height-top-20);
        edited = false;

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
         
         // With a null layout, the BorderLayout constraints passed to add are ignored; placement
         // comes only from setLocation and setSize.
         setLayout(null);
          add(tf,BorderLayout.CENTER);
          add(lb,BorderLayout.CENTER);
          
       // texttop is the full applet height, so the text area and label start at the bottom edge.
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
       // The 16 colour boxes form one radio group, with index 1 selected at first.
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
kxflag=1;
    }

    public void destroy() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
         tf.removeKeyListener(this);
        removeKeyListener(this);
    }
    private Panel pl;
   private Checkbox tcdk=new Checkbox("单块",cbg,true);
    private Checkbox tczm=new Checkbox("整面",cbg,false);
    private Checkbox tcqb=new Checkbox("全部",cbg,false);
    private Panel colorpl;
    private CheckboxGroup colorbg=new CheckboxGroup();
    private Checkbox[] colorbox=new Checkbox[16];
    private Panel dangqiancolorpl;
    private Canvas dqc=new Canvas();
    private int tczhuangtai=0;//0为单块
private int coloredit=0;
private int kxflag=0;

}
