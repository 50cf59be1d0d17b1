import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

public final class FMNPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {
    private int dqcolor=1;//当前点击颜色，默认为1
    private int tcfangshi=1;//填充方式
    private int tczhuangtai=0;//操作状态
	private int width, top;

	// Data for the cube in the game
	private int MFlength;	// Size of the game field
	private int MFwidth;	// Size of the game field
	private int MFheight;	// Size of the game field
	private Pice Cube[];
	private int XCube[];//可见方块在Cube中的号
	private double Xfenge[];//x坐标的剖分
	private double Yfenge[];//y坐标的剖分
	private double Zfenge[];//z坐标的剖分
	private double fenge[];//切割线位置
	private int yxfenge[];
	private int yxcengshu;
	private double jianxi=0.005d;	// 方块之间的间距
	private int zongkuaishu;
	private int zkuaishu;	// Sum of visible pices in this game
	private int zhuanceng0;	// 动画转动的下层
	private int zhuanceng1;     // 动画转动的上层
	private int paixuflag;  //排序标志
	private Point3d dd[] = new Point3d[10];    // Temporary points
	private Point3d dc[] = new Point3d[10];    // Temporary points
	private int djhao;//点击块号
    private int dianjiflag=0;//点击标志，0还未点击,1已经点击
    
	// Data for the spinning animation
	private boolean painted;
	private int mianzhishi[]={0,1,2,3,4,5};
    
    // Data for text
    private int textHeight;
    private int lines;
    private int gongshiye;	// 当前页
    private int FormulaNum=0;	// 公式个数
    private String gongshi;	// 公式
    private int DYgongshi;//0,未打印公式，1，已经打印公式
    private int GSoffset;//公式偏移量
    private int shuru;//手动输入标志,0,未输入，1，已经输入
    private int moweiweizhi;//末尾文本位置
    private int chshiweizhi;//初始文本位置

    private boolean animating;

	private String Mtext;   // Every step of move
	
	// 12条边棱所在的两个面
	private static final String shuangzhou[] = {"01", "02", "03", "04", "14", "34",
		"23", "12", "15", "45", "35", "25"};

	// 每条边棱的两个顶点
	private static final int shuangzhoud[][] = {{0, 1}, {0, 3}, {3, 2}, {1, 2},
		{1, 5}, {2, 6}, {3, 7}, {0, 4},
		{4, 5}, {5, 6}, {6, 7}, {4, 7}};

	// Define the faces of Cube
	private static final int[][] Facesy = {{0, 1, 2, 3},
		{4, 5, 1, 0},
		{7, 4, 0, 3},
		{6, 7, 3, 2},
		{5, 6, 2, 1},
		{4, 7, 6, 5}
		};
	static int shiftkey, altkey;

	public void mouseClicked(MouseEvent evt) {
        double x=0;
		// Clicks are ignored during animation or while painted is false; it is cleared while this
		// click is handled.
		if (!animating && painted) {
		painted = false;
		// Clicks left of width-30 fall in the cube view, the rest in the command panel.
		if (evt.getX() <= (width - 30)) {
			// 在状态显示窗取得点击位置
			int n=0,p=-1,q=-1,kongbai1=-1,kongbai2=-1,mian0=0,mian1=3;
			// XCube is walked from its end backwards and the search stops at the first hit, so
			// where faces overlap on screen the piece later in XCube wins.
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
					// d is the 2D cross product of the projected corners 0, 1 and 2, whose sign
					// gives the face's winding on screen; for (0,0),(1,0),(0,1) d is 1, so that
					// winding is skipped and only faces with d<=0 can be hit.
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
					// cci lists the indices of outer faces (mian not 0) in ascending order, e.g.
					// "04"; a match in shuangzhou, also ascending, means an edge piece with
					// exactly two outer faces.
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
						// Subtracting 48 turns a digit character into its value, since '0' is 48.
						if(q==(cci.charAt(0)-48)||q==(cci.charAt(1)-48)) {
							int m1=0;
							if(q==(cci.charAt(0)-48))
								m1= cci.charAt(1)-48;
							else m1= cci.charAt(0)-48;

							// The edge runs along the axis where its two vertices differ by more
							// than the gap jianxi; x keeps the midpoint on that axis, to be
							// compared with the cut positions in fenge.
							if(Math.abs(Cube[cubei].p[shuangzhoud[sp0flag][0]].x-Cube[cubei].p[shuangzhoud[sp0flag][1]].x)>jianxi) {// 边棱沿x方向
								x=(Cube[cubei].p[shuangzhoud[sp0flag][0]].x+ Cube[cubei].p[shuangzhoud[sp0flag][1]].x)/2;
								mian0=whatmian(cubei, q);
								mian1=whatmian(cubei, m1);
								// Each group of four (clicked face, other face) pairs goes round
								// the axis in one order; the reversed pairs give the opposite turn
								// code.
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
							// The left button adds 6 for the reverse direction, and m%6 gets the
							// face back; whole-cube turns are recorded as codes 12 to 23.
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

					if(yxcengshu<=0)  break;

					// 判断动画转动层范围
					zhuanceng0=0;
					zhuanceng1=0;

					if( (evt.getButton()==MouseEvent.BUTTON1)) m+=6; // 交换同向旋转
					// With Shift and more than one layer, only layer i to i+1 turns; otherwise
					// every layer from 0 up to i+1 turns.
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
            // No cut matched, so there is no layer range to turn.
            if(zhuanceng1<=zhuanceng0) break;

            // A manual move after playing a formula moves the undo floor chshiweizhi to the
            // current end of Mtext.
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
         if(dianjiflag==0){
               // Only a unit piece can be picked as the first corner of a merge; clicking a larger
               // block splits it instead.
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
                // Index layout is z*L*W + y*L + x; with L=W=3, index 14 gives z=1, y=1, x=2.
                gz=djhao/(MFlength*MFwidth);
                gy=(djhao%(MFlength*MFwidth))/MFlength;
                gx=(djhao%(MFlength*MFwidth))%MFlength;
                cz=cube/(MFlength*MFwidth);
                cy=(cube%(MFlength*MFwidth))/MFlength;
                cx=(cube%(MFlength*MFwidth))%MFlength;

                // Swapping makes g* the low and c* the high bounds of the box, whichever corner
                // was clicked first.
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
                // A merge happens only if every cell in the box is a unit piece.
                if(flag==false){	//在三重循环中检测到整个选择区域全为小块
                    // The lowest corner cell becomes the merged block; gx=1, cx=2 gives xgs=2.
                    int qi=gz*MFlength*MFwidth+MFlength*gy+gx;
                    Cube[qi].xgs=(cx-gx)+1;		//x向上的块数
                    Cube[qi].ygs=(cy-gy)+1;		//y向上的块数
                    Cube[qi].zgs=(cz-gz)+1;		//z向上的块数

                    // Vertices sit jianxi inside the cut grid to leave a visible gap, in the
                    // corner order used by Facesy.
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

                    // A face gets its fixed colour and mian value only where the block touches the
                    // outer boundary.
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

                     // Every cell in the box, qi included, is hidden first, so qi must be shown
                     // again afterwards.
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
                    // XCube is rebuilt in ascending cell order before sorting.
                    for(int i=0;i<(MFwidth*MFlength*MFheight);i++){
                    if(Cube[i].sx==1){
                        XCube[u]=i;//获取画图的区域并且转存
                         u++;
                        }
                    }
                    paixuflag=0;
                    Paixu(0,zkuaishu,0);
                    if(paixuflag==1){//需要拆分时重新拆分
                             // cube now names the merged block, so the gl reset below clears it
                             // rather than the clicked cell.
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
			// Rows: 0 starts or ends formula recording, 1 undoes, 2 pages up, lines+3 pages down,
			// and 3 to lines+2 are formulas.
			m = (evt.getY() - top) / textHeight;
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
							// Recorded formulas are joined with "&".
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
					// The search starts 2 before the end to skip this step's own trailing ';'; for
					// "A;B;" with moweiweizhi 4 it finds index 1 and undoes "B;".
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
			// On the last page only the remaining formulas are selectable; 7 formulas with 5 lines
			// leave 2 on the second page.
			if((gongshiye+1)*lines>=FormulaNum)    k5=FormulaNum%lines;
				if (m - 3 < k5) {
					// Selected an item
				int k0,k;
				   k0=1;
				   if( (evt.getButton()==MouseEvent.BUTTON1))  k0=0; // 交换同向旋转
					// Formula numbers start at 1: row 3 on page 0 gives k=1.
					k = gongshiye * lines + m - 2;
                    // Entering formula play records the end of Mtext.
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
        // A face not found yields 0, the same as a face found at position 0.
        int mmm=0;
         for(int jin=0;jin<6;jin++){
              if(mianzhishi[jin]==mianshu)   {mmm=jin;break;}
           }
         return mmm;
       }

	//-----------------------------------------------------------------------------------
	// 把移动串保存在变量Mtext中
	void MoveToText(String str0) {
		String str1 = FanXiang(str0);
		// A step that is the inverse of the last recorded step removes that step instead of being
		// appended.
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
		// A step is written "[k];", or "[k]';" for the reverse; str63 is the inverse of str62 for
		// the cancelling check.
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
}
