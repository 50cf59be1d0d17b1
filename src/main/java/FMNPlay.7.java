import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class FMNPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {
	private int width,height,top,maxlwh;
	private double[] Xfenge,Yfenge,Zfenge;
	private int yxcengshu;
	private double zhongxinX,zhongxinY,zhongxinZ;
	private int zhuanceng0,zhuanceng1;
	private int buttonBar,buttonHeight,textHeight;
	private Color bgColor2,hlColor;
	private int moveFlag=0;
	private boolean hlflag;
	private int MoveDNum=0,MkuohaoNum=0;
	private String[] Moves,Mshuoming;
	private int[][] MoveBS,MoveKH;
	private int FormulaNum=0,FkuohaoNum=0;
	private String[] Formula,Fshuoming;
	private int[][] FormulaBS,FormulaKH;
	/**
	 * The bracket stack holds at most 15 entries, which limits how deeply brackets can nest.
	 */
	private int[] Fkuohaozhan=new int[15];
	private int Ftop;
	private int MoveIndex,FormulaIndex,Fkhindex;
	private int Fhao,Mhao;
	private int moveDir;
	private boolean doFormula;
	private boolean FormulaDir;
	private String initScript;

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
				if(kuohao[i][3]==0) s+=")"+kuohao[i][2]+";";
				else s+=")"+(kuohao[i][2]-kuohao[i][3])+";";
			}
		return s;
	}	
	// Inverts one move: X -> X', X' -> X, X2 stays X2.
	private String Fmove(String[] allFormula,int k) {
		// Needs a character after the last face letter. For example, "R;" becomes "R';", "R';"
		// becomes "R;", and "R2;" stays the same.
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
	private String moveFText(String[] allFormula,int[][] kuohao,int k1,int k2,int khNum) {
		String s="";
		int i;
		if(k1>=allFormula.length) return s;
		// Walks from k2-1 down to k1 and inverts each move, so the text shows the inverse
		// sequence.
		for(i=k2-1;i>=k1;i--)
			s=s+FzuoKH(kuohao,i,khNum)+Fmove(allFormula,i)+FyouKH(kuohao,i,khNum);
		return s;
	}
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
	private void drawMove() {
		Graphics g=getGraphics();
		int i;
		Mhao=0;
		boolean f=false;
		for(i=0;i<MoveDNum;i++)
			if(MoveBS[i][0]<=MoveIndex&&MoveIndex<MoveBS[i+1][0]) {Mhao=i;f=true;break;}
		if(!f) Mhao=MoveDNum-1;
		drawMoveText(Moves,MoveKH,MoveIndex,MoveBS[Mhao][0],MoveBS[Mhao+1][0],MkuohaoNum,g,height+top+textHeight-5);
	}
	private void drawFormula() {
		Graphics g=getGraphics();
		if(FormulaDir) drawMoveText(Formula,FormulaKH,FormulaIndex,FormulaBS[Fhao][0],FormulaBS[Fhao+1][0],FkuohaoNum,g,height+top+2*textHeight-5);
		else drawMoveFText(Formula,FormulaKH,FormulaIndex,FormulaBS[Fhao][0],FormulaBS[Fhao+1][0],FkuohaoNum,g,height+top+2*textHeight-5);
	}
	private void drawShuoming() {
		Graphics g=getGraphics();
		g.setClip(0,2*textHeight,width,2*textHeight);
		g.setColor(bgColor2);
		g.fillRect(0,2*textHeight,width,textHeight);
		g.setColor(hlColor);
		Mhao=0;
		// Unlike drawMove, an index outside every section leaves Mhao at 0.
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
	}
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
			// Splits the leftover width evenly over the remaining buttons. A width of 100 gives
			// 14,14,14,14,14,15,15.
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
		if(sa.charAt(j+1)=='\'') {
			s1=sa.substring(0,j+1);j++;
		} else if(sa.charAt(j+1)=='2') {
			s1=sa.substring(0,j+1);
		} else s1=sa.substring(0,j+1)+"'";
		s2=sa.substring(j+1);
		s=s1+s2;
		return s;
	}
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
			// Row Fhao+1 of FormulaBS marks where this formula ends, so dir 0 starts from the end.
			Fkhindex=FormulaBS[Fhao+1][1];
			FormulaIndex=FormulaBS[Fhao+1][0];
		}
		for(i=0;i<FkuohaoNum;i++)
			FormulaKH[i][3]=0;
		boolean f=true;
		// Fkuohaozhan is a stack of open brackets. Column 3 of each bracket counts the repeats
		// still due going forward, or the repeats already done going backward.
		while(f) {
			if(moveDir==1) {
				while(FormulaIndex==FormulaKH[Fkhindex][0]) {
					// A bracket reached again by jumping back already has a nonzero count, so it
					// is not pushed a second time.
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
				// At a bracket's end, take one repeat off its count. If any remain, jump back to
				// its start; otherwise pop it and test the next enclosing bracket.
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
				// Going backward, reaching a bracket start counts one more pass. The code jumps to
				// the bracket end until the repeat count is reached, then resets the counter and
				// pops.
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
					// Push brackets that end at the current index, since backward play enters them
					// here. Only brackets from the innermost open one up to this formula's last
					// one are scanned.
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
			k3=(int)Math.floor(Math.random()*2000);
			// If no face has a turnable layer, Alcc row 0 stays zero, so face 0 and layer 0 are
			// used.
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
			// A turn of the outer k4 layers is written as "1" plus the symbol for k4. For example,
			// k4=3 with k6=1 gives "13R2;" on face R.
			if(k4==1) s="";else s="1";
			if(k4>1) s+=""+"123456789abcdefghijkl".charAt(k4-1);
			if(k6==0) s+=""+"UFLBRDuflbrd".charAt(k2)+";";
			else if(k6==1) s+="UFLBRDuflbrd".charAt(k2)+"2;";
			else if(k6==2) s+="UFLBRDuflbrd".charAt(k2)+"';";
			// k6 of 0, 1 and 2 means 1, 2 or 3 quarter turns, matching X, X2 and X'.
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
		// Parsing stops at the end of the string, so a number with no ',' or ';' after it is
		// dropped.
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
					// A zero or empty value adds no boundary. For example, "1,2.5,1;" gives f = 0,
					// 1, 3.5, 4.5 and returns 3.
					if(d>0.0) {
						d+=f[k4];
						k4++;
						f[k4]=d;
					}
					d=0.0;k1=0;
					// Stops after 22 boundaries so f[k4] stays inside the array.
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

}
