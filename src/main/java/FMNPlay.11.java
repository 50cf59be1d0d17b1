import java.applet.Applet;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class FMNPlay extends Applet implements Runnable,MouseListener,MouseMotionListener,KeyListener,ItemListener
{											//主线程类，实现一个菜单
	private  TextArea  tf;                  //文本框
	private  Label     lb;                  //文本框顶上的一行
	private  Panel     pl;                  //菜单区域
	private  Panel     colorpl;             //颜色板
	private  Panel     dangqiancolorpl;             //当前颜色板
	private  int       tczhuangtai=0;       //界面状态：0为转动，1为颜色编辑，2为捆绑编辑
	private  int       tsflag=0;           //为1时面颜色从当前魔方生成
	private  int       coloredit=0;         //是否允许颜色编辑
    private  int       width;               //宽度
    private  int       height;              //高度
    private  int       top;                 //菜单区顶
    private  int       texttop;             //文本框即彩板顶
    private  int       MFlength;            //长
    private  int       MFwidth;             //宽
    private  Pice      Cube[];
    private  Pice      Cubebf[];           //Cube的备份
    private  int       XCube[];
    private  int       XCubebf[];           //XCube的备份
	private  int       zongkuaishu;         //魔方总块数
	private  int       zkuaishu;            //魔方总自由块数
	private  int       zhuanceng0;          //要转的层
	private  int       zhuanceng1;
	private  int       iszhuandong=0;       //是否正在转动
	private  int       buttonHeight;             			// the height of the buttons
    private  int       buttonPressed=-1;         			// index of button being pushed;(-1==none)
    private  String    buttonDescription="";     			// the current status message


	private  boolean   animating;               			// this is set to true when the cube is spinning
    private  String    Mtext;					 			// 操作过程程序列
    private  String    initScript;						    // 初始化序列
    private  String    Discuz;							// 魔方吧Discuz代码
    private  String    html;							// 网页html代码
    private  String    qtcs;							// 其他参数
    private  String    kunbangxinxi;						// 捆绑信息参数
	/**
	 * Static, so the modifier state is shared by every instance of this class. It is set in
	 * keyPressed and cleared in keyReleased.
	 */
	static int shiftkey,controlkey,altkey;

	/**
	 * Order matters: shengchengqtcs excludes entries by index, and the exporters loop over all 19.
	 */
	private static final String paramsname[] = {"MFlength","MFwidth","MFheight","Formula","fonttype","bgcolor","butbgcolor","hlcolor","bgColor2","locked","colors","Speed","buttonbar","diraction","MFzhongxin","MFfengex","MFfengey","MFfengez","bianshuxing"};

void MoveToText(int zt){



    	String tmp="";
    	int zt1=zt;
    	// Codes 0..11 are layer turns and 12 and up are whole-cube turns written as a lowercase
    	// letter. In both cases zt1>=6 marks a prime turn.
    	if( zt1 <12) {
    		// A single outer layer (zhuanceng0 0, zhuanceng1 1) gets no prefix. Another single
    		// layer gets one digit, and a range gets two. For example, 1..3 gives "23".
    		if(zhuanceng0+1==zhuanceng1) {
    			if(zhuanceng0>0) {
    				tmp+=""+"123456789abcdefghijkl".charAt(zhuanceng1-1);
    			}
    		}
    		else {
    			tmp+=""+"123456789abcdefghijkl".charAt(zhuanceng0)+""+"123456789abcdefghijkl".charAt(zhuanceng1-1);
    		}
    	    tmp+=""+"UFLBRDuflbrd".charAt(mianzhuanhuan(zt1%6));
    	}else{
    		zt1=zt-12;
    		tmp+=""+Character.toLowerCase("UFLBRDuflbrd".charAt(mianzhuanhuan(zt1%6)));
    	}
    	if(Mtext!=null){
    		if(Mtext.length()>1){
    			// Skips the trailing ';' so k is the ';' before the last token, or -1 when there
    			// is only one token.
    			int k=Mtext.lastIndexOf(';',Mtext.length()-2);
    	    	// Bounds check for the substring below. When the last token is not longer than
    	    	// tmp, the move is simply appended.
    	    	if(k+tmp.length()+1<Mtext.length()){
    	    		if(tmp.equals(Mtext.substring(k+1,k+tmp.length()+1))){
    	    			// Same move as the last token: quarter turns are combined. A prime after
    	    			// "'" gives "2", after "2" gives a plain turn, after a plain turn cancels.
    	    			// A plain turn mirrors this.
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
    	    			// Replaces the last token. On cancel this drops it, and Mtext may become
    	    			// "" when k is -1.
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
               // Button 3 gets its own message only while the cube is not animating.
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
			if(tczhuangtai==2){
				// Leaving bind editing copies the edited blocks into the backups so they persist
				// past this mode.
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
			if(coloredit==1){
				lb.setLocation(0,texttop);
				tf.setLocation(0,texttop);
				dangqiancolorpl.setVisible(true);
				pl.setVisible(true);
				colorpl.setVisible(true);
				// Colour editing takes the current colours as the new start, so the recorded
				// sequences no longer apply. tsflag makes the exports write faces from the cube.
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
    		// Bind editing is entered only when editing is allowed and no turn is in progress.
    		// Otherwise F10 just shows the bind text.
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
	 * Lists every block spanning more than one unit on any axis as six 1-based digits: x, y, z,
	 * then the spans. An empty result means no bindings, which the exporters test for.
	 */
	void shengchengkunbang(){	//捆绑参数信息
		kunbangxinxi="";
		int i1,j1,k1;
        for(int i=0;i<zongkuaishu;i++){
        	if(Cube[i].xgs>1 || Cube[i].ygs>1 ||Cube[i].zgs>1){
            	// Index i is x + y*MFlength + z*MFlength*MFwidth. For example, with 3x3 layers
            	// i=14 gives x=2, y=1, z=1, written "321".
            	k1=i/(MFlength*MFwidth);
            	j1=i%(MFlength*MFwidth);
            	i1=j1%MFlength;
            	j1=j1/MFlength;
        		// Each value must be under 21, the length of the digit string.
        		kunbangxinxi+="123456789abcdefghijkl".charAt(i1)+""+"123456789abcdefghijkl".charAt(j1)+""+"123456789abcdefghijkl".charAt(k1)+""+"123456789abcdefghijkl".charAt(Cube[i].xgs-1)+""+"123456789abcdefghijkl".charAt(Cube[i].ygs-1)+""+"123456789abcdefghijkl".charAt(Cube[i].zgs-1)+";";
        	}
        }
	}
	/**
	 * Builds the forum tag from the applet's own parameters plus the current bindings, faces and
	 * scripts. Parameters that were not supplied are left out.
	 */
	void shengchengdiscuz(){
		String s2;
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
		// With tsflag 0 the original Face parameters are copied. Otherwise each face is rebuilt as
		// one hex digit per sticker whose mian value minus 1 equals the face index, in block
		// order. Colour indices must be 0..15.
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
						   Discuz+=""+"0123456789abcdef".charAt(Cube[j].c[k]);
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
	 * Same content and order as shengchengdiscuz, written as applet param tags.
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
						   html+=""+"0123456789abcdef".charAt(Cube[j].c[k]);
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
	void shengchengqtcs(){
		String s2;
		qtcs="";
        for(int i=0;i<19;i++){
        	// Leaves out Formula, locked, Speed, MFzhongxin, the three MFfenge entries and
        	// bianshuxing. Bindings and scripts are not written either.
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
						   qtcs+=""+"0123456789abcdef".charAt(Cube[j].c[k]);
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
}
