import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Implements its own threads and input listeners; drawing happens on the event thread and the
 * animation thread alike.
 */
public final class FMNPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {

	private int tczhuangtai=0;//显示状态
	private int kxflag=0;		//为1时repaint和update才重画
	private int width,				//宽度
		height,				//高度
		top;				//显示区域上边界
	private int prevx,				//上一次鼠标的位置
		prevy;
	private int lastX,
		lastY;			//最后一次鼠标位置
	private int lastDragX,
		lastDragY;		//拖动的点
	private boolean painted;		//画完否
	private boolean drawButtons = true;	//显示按钮
	private boolean pushed;			//按钮已被按下
	private int buttonPressed = -1;	//按下的按钮
	private int textHeight;			//字的高度
	private int lines;				//每页显示的公式行数
	private int gongshiye;			//公式页
	//以下被动画线程使用
	private int moveFlag=0; 				//为0时每步显示并延时
	private boolean hlflag; 				//选择标志
	private int MoveNum=0,				//初始动作个数
		MkuohaoNum=0; 			//初始动作括号对的个数
	private String[] Moves;				//初始动作
	private int[][] MoveKH;				//初始动作括号
	/**
	 * Stack of open bracket indices; 15 slots, so at most 15 brackets can be open at once. Mtop is
	 * its top index; below 0 means empty.
	 */
	private int[] Mkuohaozhan=new int[15]; //存放初始动作括号的序号
	private int Mtop;
	private int FormulaNum=0,			//公式个数
		FkuohaoNum=0;         	//公式括号个数
	private String[] Formula; 			//公式本身
	/**
	 * Row i holds formula i's first move index and first bracket index; row i+1 marks where
	 * formula i ends, so it needs FormulaNum+1 rows.
	 */
	private int[][] FormulaBS;   		//每个公式的起始位置和起始括号序号
	/**
	 * Columns: [0] first index inside, [1] index just past the end, [2] repeat count, [3] repeats
	 * still to run, 0 when inactive.
	 */
	private int[][] FormulaKH;			//公式括号
	private int[] Fkuohaozhan=new int[15];  //存放公式括号的序号
	private int Ftop;
	private int MoveIndex,				//初始动作下标
		FormulaIndex;			//公式下标
	private int Fkhindex,				//公式括号下标
		Mkhindex;			//初始动作括号下标
	private int Fhao;				//公式号
	private int DYgongshi;
	private int moweiweizhi,			//末尾位置
		chshiweizhi;			//初始位置
	private boolean animating;			//是否动画状态
	private Thread animThread = null; //动画线程
	private int moveDir;				//播放方向
	private boolean moveOne;			//是一步回放
	private boolean moveAnimated;		//连续回放
	private boolean dragging;			//拖动标志
	private boolean mirrored;			//镜像标志
	private boolean interrupted;		//中断标志
	private boolean restarted;			//重启标志
	private boolean doFormula;			//是否正在执行公式
	private boolean endflag;			//到头标志
	private boolean FormulaDir;			//公式转动方向
	private int xianshi;
	private boolean Formulaend;
	private int olddir;
	public void paint(Graphics g) {

		// While animating, the animation thread does all drawing.
		if (animating) return;

		//标题
		int x = (width - g.getFontMetrics().stringWidth(
				"全功能不等阶魔方动画演示软件   版本 1.2")) / 2;
				//居中
		if (x < 0) { x = 0; }
		drawString(g, "全功能不等阶魔方动画演示软件   版本 1.2", x,textHeight);
		x = (width - g.getFontMetrics().stringWidth(
				"示例单位  示例作者")) / 2; // 居中
		if (x < 0) { x = 0; }
			drawString(g,  "示例单位  示例作者", x,2*textHeight);
		xianshimq(g);
		if(tczhuangtai==2) 
			drawString(g,"进入捆绑面块编辑状态",(width - g.getFontMetrics().stringWidth("进入捆绑面块编辑状态")) / 2,3*textHeight);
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
			// On the last page only the remainder is listed, e.g. lines=5, FormulaNum=12,
			// gongshiye=2 gives [11] and [12].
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
	 * Paints at once, not queued, and only when kxflag is 1.
	 */
	public void repaint() {
		if(kxflag==1)paint(getGraphics());
	}

	/**
	 * Skipping the default background clear avoids flicker.
	 */
	public void update(Graphics g) {
		if(kxflag==1) paint(g);
	}



	public void start() {
	}


	public void stop() {
	}

	
    
    /**
     * Waits on animThread instead of Thread.sleep, so a notify ends the delay early.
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
		
	public void run() { //动画线程
		int dcc=0;
		synchronized (animThread) {
			interrupted = false;

positionChange:
			for (;;) {
				// Wakes a thread waiting for the restart handshake; a restart wake-up skips
				// animating and loops back here.
				if (restarted) {
					animThread.notify();//通知等待重启的线程
				}

			try {	animThread.wait();   } catch (InterruptedException e) {  break positionChange;  }//等待下一次动画
				if (!restarted) {
					for (animating = true, drawButtons = true; moveAnimated;) {
							// A single step clears the flag first, so the loop body runs once.
							if (moveOne) moveAnimated = false;
							if(doFormula) {//公式执行
								// Makes the next forward step skip the call entry and only advance
								// past it.
								Formulaend=true;
								if (moveDir == 1) {
									// Entering a bracket loads its repeat count and pushes it;
									// each bracket is pushed only while inactive.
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
							// At a bracket end, jump back to its start while repeats remain,
							// otherwise pop it.
							while(Ftop>=0&&FormulaIndex==FormulaKH[Fkuohaozhan[Ftop]][1]){//遇到括号结束
							FormulaKH[Fkuohaozhan[Ftop]][3]--;
							if(FormulaKH[Fkuohaozhan[Ftop]][3]>0){
								FormulaIndex=FormulaKH[Fkuohaozhan[Ftop]][0];//重复括号内的动作
								Fkhindex=Fkuohaozhan[Ftop];
								break;
							}
							Ftop--;
							}
							// Reaching the next formula's start ends this one; a reversed call
							// restores the direction it flipped.
							if(FormulaIndex>=FormulaBS[Fhao+1][0]){//公式结束
								doFormula=false;
								if(!FormulaDir)moveDir=-moveDir;//恢复方向
							}
						}
						else {
							// Going backward, the count is counted up again; the bracket is left
							// only after all repeats are undone.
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
								// A bracket whose end is the current index is entered from behind
								// and pushed.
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
						}
						else if (moveDir != 1 ) {//反向执行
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
					// Reads MoveKH[MkuohaoNum], so MoveKH needs MkuohaoNum+1 rows.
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
									// A call reads as '[', digits, one skipped character, then an
									// optional quote, e.g. "[12]'" runs formula 12 reversed.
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
										// Numbers outside 1..FormulaNum are ignored and no move is
										// made.
										if ((fint > 0) && (fint <= FormulaNum)) {
											Fhao = fint - 1;
											doFormula = true;
											Ftop=-1;
											// Backward playback runs a forward call from its end;
											// a reversed call flips moveDir to run it forward from
											// its start.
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
								// During a call the index stays on the call entry until the
								// formula ends.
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
								if (MoveIndex >= MoveNum) {
									moveAnimated = false;
									endflag=true;
								}
      }
	}

							// The selection is cleared only when playback ran into either end.
							if (!moveAnimated) {//动画结束
							moveFlag=0;
								animating = false;
								buttonPressed = -1;
								if(endflag)hlflag=false;//清除以前选择
								repaint();
							}
					}
				}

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
	 * Indexed by button number 0–7; -1 marks buttons handled directly in mousePressed.
	 */
	private static final int[] buttonAction = { //按钮对应的动画
		-1, 3, 1, -1,
		0, 2, 4, -1};
		static int shiftkey;
		static  int controlkey;
		static  int altkey;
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
				// Toggles mirroring only when idle; while animating it stops the animation
				// instead.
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

	public void mouseDragged(MouseEvent e) {//如果在按下的状态下移动鼠标
		if (!animating) {
		int x = e.getX();
		int y = e.getY();
		if (pushed) //按在按钮上时不转动
		{
			return;
		}
		if (dragging) {
			// Rotates only if the last point was in the display area and the previous frame has
			// finished.
			if (prevy > top && prevy < height + top && painted) { // drag in display area
				
				painted = false;
				// A full window width of drag turns 360 degrees; vertical motion spins about X,
				// horizontal about Y.
				double xspin = ((y - prevy)) * (360.0 / getSize().width);
				double yspin = ((prevx - x)) * (360.0 / getSize().height);
				SpinX(xspin);
				SpinY(yspin);
				Graphics g=getGraphics();
				xianshimq(g);
				drawButtons(g);
				painted = true;
			}
			
		}
		prevx = x;
		prevy = y;
		}
		e.consume();//mouseDragged
	}	
}
