import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class FMNPlay extends Applet implements Runnable,MouseListener, MouseMotionListener, KeyListener, ItemListener
{
	private int maxlwh;	//l_s,w_s,h_s中最大者,为了保存是魔方类型
	private Pice[] Cube;
	private int[] XCube;	//长x宽个数
	private int[] yxfenge;	//有效隔层
	private int yxcengshu;	//有效隔层个数;
	private int zkuaishu;	//总块数=l_s*w_s*h_s
	private int zhuanceng0;	//从大面开始算,第几层zhuanceng0--zhuanceng1
	private int zhuanceng1;
	private int fendian0;	//XCube0到分点0为页面1
	private int fendian1;	//分点0到分点1为页面2,其余为页面3
	private int shuxing0;
	private int shuxing1;
	private int shuxing2;
	private int iszhuandong=0;
	private boolean painted;
	/**
	 * Maps a letter's face index (0..5 in UFLBRD) to the face it currently addresses. SpinM only
	 * cycles entries, so it always stays a permutation of 0..5.
	 */
	private int[] mianzhishi={0,1,2,3,4,5};
	private int m_speedC=8;	//转速
	private int moveFlag=0;//正在转动
	private int MoveNum=0;	//动作序号
	private int MoveDNum=0;	//段序号
	private int MkuohaoNum=0;	//括号序号
	private String[] Moves;
	private String[] Mshuoming;
	private int[][] MoveBS;
	private int[][] MoveKH;
	private int FormulaNum=0;
	private int FormulaMoves=0;
	private int FkuohaoNum=0;
	private String[] Formula;
	private String[] Fshuoming;
	private int[][] FormulaBS;
	private int[][] FormulaKH;

	private int moveDir;//方向

	/**
	 * Axis for each face 0..5. Opposite faces (U/D, F/B, L/R) share one axis.
	 */
	private static final int[] youxiaozhou={2,1,0,1,0,2};

	/**
	 * For each face, its four side faces in cyclic order. qlunhuancz and qlunhuanczf shift
	 * mianzhishi around this cycle.
	 */
	private int[][] mianlh={{1,2,3,4},{2,0,4,5},{3,0,1,5},{4,0,2,5},{1,0,3,5},{1,4,3,2}};
	void SpinX(double Angle)
	{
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
		int mm=mianzhishi[mianlh[mianhao][0]];
		mianzhishi[mianlh[mianhao][0]]=mianzhishi[mianlh[mianhao][1]];
		mianzhishi[mianlh[mianhao][1]]=mianzhishi[mianlh[mianhao][2]];
		mianzhishi[mianlh[mianhao][2]]=mianzhishi[mianlh[mianhao][3]];
		mianzhishi[mianlh[mianhao][3]]=mm;
	}
	/**
	 * Exact inverse of qlunhuancz, so a turn followed by its reverse leaves mianzhishi unchanged.
	 */
	void qlunhuanczf(int mianhao)
	{
		int mm=mianzhishi[mianlh[mianhao][0]];
		mianzhishi[mianlh[mianhao][0]]=mianzhishi[mianlh[mianhao][3]];
		mianzhishi[mianlh[mianhao][3]]=mianzhishi[mianlh[mianhao][2]];
		mianzhishi[mianlh[mianhao][2]]=mianzhishi[mianlh[mianhao][1]];
		mianzhishi[mianlh[mianhao][1]]=mm;
	}

	/**
	 * Codes 0..5 turn one way and 6..11 the other. mianzhishi is updated only after all m_speedC
	 * frames.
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
			// With m_speedC=8 each frame is 11.25 degrees, and eight frames add up to 90.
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
						// Each drawn frame waits 20 ms, so a default turn takes about 160 ms. With
						// moveFlag set, frames are computed without drawing or waiting.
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
	}

	void Turn(int znx)
	{

		final double mov = 90.0/m_speedC;
		int mianhao=znx;
		int scs=m_speedC;
		Graphics g = getGraphics();
		int j=0;
		iszhuandong=1;
		if (mianhao<12)
		{
			int zz=mianhao;
			boolean n;
			if(mianhao>5){n=true;zz=mianhao-6;}
			else n=false;

			double A=mov;
					if(n==false)A=-mov;
			if (moveFlag==0)
			{
				for(int zs=1;zs<=scs;zs++)
				{
					j=1;
					// The angle is cumulative: frame zs shows zs*A, reaching plus or minus 90 on
					// the last frame.
					xianshimqb(g,zz+1,zs*A);
					try {
						Thread.currentThread().sleep(20);
						}
						catch(InterruptedException e){}
				}
			}
			double mm=90;
			if(n==false)mm=-mm;
			// The block split is recomputed here only when no frame was drawn. After an animation,
			// the fendian0, fendian1 and shuxing values already set are reused.
			if(j==0){
			// zhuanceng0 above 0 means the turned layers start inside, so blocks are cut at two
			// boundaries. Otherwise there is one cut and the range runs to zkuaishu.
			if(zhuanceng0>0)
			{

				// Faces 3..5 take the ranges in the opposite order to faces 0..2 on the same axis.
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

			// The branches above set exactly one shuxing flag, so one XCube range turns by mm,
			// plus or minus 90 degrees.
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

	}

	/**
	 * Move has the form [first[last]]face['][2]; with layer characters from
	 * "123456789abcdefghijkl" counted from 1. "2R;" gives zhuanceng0=1 and zhuanceng1=2, the
	 * second layer only. "13R;" gives 0 and 3, and plain "R;" keeps 0 and 1.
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
		// Lower-case letters (codes 6..11) go to SpinM instead of Turn and take no layer prefix.
		if(code>5){mianhao=code-6;ok=true;meiju=mianzhishi[mianhao];}
		else
		{
			if(code<0)return;
			zj="123456789abcdefghijkl".indexOf(Move.charAt(t1));
			if(zj>=0){
				t1++;
				zd="123456789abcdefghijkl".indexOf(Move.charAt(t1));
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
		gouzaoyxfenge(meiju);
		painted=true;
		// An empty or out-of-range layer range falls back to the outer layer (0,1) set at the top.
		if(zj<zd && zd<=yxcengshu )
		{
			zhuanceng0=zj;
			zhuanceng1=zd;
		}
		}

		// t1 now points just past the face letter, where an optional quote and then an optional
		// '2' may follow.
		t1++;
		if(t1<Move.length() && Move.charAt(t1)=='\'')
		{
			meiju=meiju+6;
			t1++;
		}
		// moveDir -1 reverses every turn by swapping codes 0..5 with 6..11.
		if(moveDir==-1) if(meiju>5)meiju=meiju-6;else meiju=meiju+6;
		if(t1<Move.length() && Move.charAt(t1)=='2')qq=Move.charAt(t1)-'0';
		for(int qqq=0;qqq<qq;qqq++)
		{
			// painted stays false while a turn runs. With yxcengshu 0 no layer turns at all.
			if(ok==false){if(yxcengshu>0){painted=false;Turn(meiju);painted=true;}}
			else {painted=false;SpinM(meiju,mianhao);painted=true;}
		}

	}

	int zifugeshu(String s,int c)	//字符个数
	{
		int j=0;
		int s1=s.indexOf(c);
	while(s1!=-1)
	{
		j++;
		s1=s.indexOf(c,s1+1);
	}
	return j;
}
	private static final String[] hfhz={";","';","2;",};//3个
	/**
	 * A face letter at position 0, 1 or 2 must be followed by exactly ";", "';" or "2;".
	 * Lower-case letters count only at position 0. "2R';" gives 4, "r2;" gives 10, and "R'" gives
	 * -1.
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
	 * Whole-cube moves always pass. A layer move needs zj0 below zd0 and zd0 below maxlwh.
	 */
	boolean hefa(String s)	//动作是否合法
	{
		int zj0=0;int zd0,a2;
		zd0=1;
		a2=mianhao(s);
		if(a2>5)return true;
		if(a2<0)return false;
		zj0="123456789abcdefghijkl".indexOf(s.charAt(0));
		if(zj0>=0)
		{
			zd0="123456789abcdefghijkl".indexOf(s.charAt(1));
			if(zd0<0 && "UFLBRDuflbrd".indexOf(s.charAt(1))==a2)zd0=zj0+1;
		}

				else if("UFLBRDuflbrd".indexOf(s.charAt(0))==a2){zj0=0;zd0=1;}

				if((zj0<zd0)==false || zd0 >=maxlwh)return false;
		return true;
	}
	/**
	 * '&' separates sections, each may open with a {description}, "(...)n" repeats a group n
	 * times, and every move ends with ';'. Moves failing hefa are dropped.
	 */
	void getFormula(String Moves)
	{
		int zs = zifugeshu(Moves,';');
		// Without any ';' no move can be stored, so the previous Formula array is kept.
		if(zs!=0){Formula=new String[zs+1];}
		zs = zifugeshu(Moves,'&');
		FormulaBS=new int[zs+2][2];
		Fshuoming=new String[zs+2];
		zs = zifugeshu(Moves,'(');
		FormulaKH=new int[zs+2][4];//数据三个，0位开始，1位结束，2位加倍
		for(int zs2=0;zs2<zs+2;zs2++){FormulaKH[zs2][0]=-1;FormulaKH[zs2][1]=-1;}

		FormulaNum=0;
		FormulaMoves=0;
		FkuohaoNum=0;

		int panduan,mm,buti,mmbs;
		panduan=0;
		mm=0;buti=0;mmbs=0;
		// Section k covers moves from FormulaBS[k-1][0] up to FormulaBS[k][0]. Sections are
		// numbered from 1.
		FormulaBS[0][0]=0;
		FormulaBS[0][1]=0;
		while(mm<Moves.length())
		{
			buti=mm;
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
					// -1 in column 1 marks an open bracket, and ')' closes the innermost one.
					for(int zs4=FkuohaoNum-1;zs4>=0;zs4--)
					{
							if(FormulaKH[zs4][1]==-1)
							{
								FormulaKH[zs4][1]=FormulaMoves;
								FormulaKH[zs4][2]=mmbs;
								break;
							}
					}
					mm++;
				}
				continue;
			}
			while(mm<Moves.length() && Moves.charAt(mm)==' ')mm++;
			if(mm<Moves.length() && Moves.charAt(mm)=='&')//段
			{
				FormulaNum++;
				FormulaBS[FormulaNum][0]=FormulaMoves;
				FormulaBS[FormulaNum][1]=FkuohaoNum;//前段的结束括号个数,后段括号起
				panduan=0;
				mm++;continue;
			}

			while(mm<Moves.length() && Moves.charAt(mm)==' ')mm++;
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
			// If nothing was consumed this pass, skip one character so unknown text cannot stall
			// the loop.
			if(buti==mm)mm++;

		}
		// A trailing section is recorded only if it holds moves, so text ending in '&' adds no
		// empty section.
		if(FormulaMoves>FormulaBS[FormulaNum][0])
		{
			FormulaNum++;
			FormulaBS[FormulaNum][0]=FormulaMoves;
			FormulaBS[FormulaNum][1]=FkuohaoNum;//后段(或是起始段)的结束括号个数
		}
	}

	/**
	 * Same grammar as getFormula, plus "[n]" or "[n]'" to play formula section n forward or
	 * reversed. These are kept only for 1 <= n <= FormulaNum, so getFormula must run first.
	 */
	void getMoves(String s)//译码函数
	{
		int zs = zifugeshu(s,';');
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
					// A ')' with no count, or a count of 0, leaves its bracket open.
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
		if(MoveNum>MoveBS[MoveDNum][0])
		{
			MoveDNum++;
			MoveBS[MoveDNum][0]=MoveNum;
			MoveBS[MoveDNum][1]=MkuohaoNum;//后段(或是起始段)的结束括号个数
		}

	}

}
