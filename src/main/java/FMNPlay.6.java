import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class FMNPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {   

     private double da11, da12, da13;
     private double da21, da22, da23;
     private double da31, da32, da33;
     private double m_a11, m_a12, m_a13;
     private double m_a21, m_a22, m_a23;
     private double m_a31, m_a32, m_a33;

     private Pice[] Cube;
     private Pice[] Cubebf;
     private int[] XCube;
     private int[] XCubebf;
     private int zongkuaishu;
     private int zkuaishu;
     private int[] mianzhishi = {0, 1, 2, 3, 4, 5};
     private int[] m_mianzhishi = new int[6];

     private int moveFlag = 0;
     private boolean hlflag;

     private int MoveNum = 0;
     private int MkuohaoNum = 0;
     private int[][] MoveKH;
     /**
      * Each bracket stack holds 15 entries, so nesting deeper than 15 runs past the array.
      */
     private int[] Mkuohaozhan = new int[15];
     private int Mtop;

     private int InitMoveNum = 0;
     private int InitMoveDNum = 0;
     private int IMkuohaoNum = 0;
     private String[] InitMoves;
     /**
      * Row k holds the first move index and first bracket index of segment k. The next row is its
      * end, so segment k spans rows k to k+1.
      */
     private int[][] InitMoveBS;
     /**
      * Each bracket row holds the start move index, the end index (one past the last move inside,
      * -1 while open), the repeat count, and a counter used during playback.
      */
     private int[][] InitMoveKH;
     private int[] IMkuohaozhan = new int[15];
     private int IMtop;

     private int FormulaNum = 0;
     private int FkuohaoNum = 0;
     private String[] Formula;
     private int[][] FormulaBS;
     private int[][] FormulaKH;
     private int[] Fkuohaozhan = new int[15];
     private int Ftop;

     private int MoveIndex;
     private int FormulaIndex;
     private int Fkhindex;
     private int Mkhindex;
     private int Fhao;
     private int Mhao;
     private boolean animating;
    
     private Thread animThread = null;//播放动画中的线程对象

     private int moveDir;
     private boolean moveOne;
     private boolean moveAnimated;
     private boolean interrupted;
     private boolean restarted;
     
     private boolean doFormula;
     private boolean endflag,edited;
     private boolean FormulaDir;
     private int xianshi;
     private boolean Formulaend;
     private int olddir;
     private String Mtext;

     void getInitMoves(String moves) {
        int i, j, bkhzs, kuohaos, dkhzs, t1, duandian;
        String moveStr;

        kuohaos  = zifugeshu(moves,';');
        if (kuohaos!=0) {InitMoves = new String[kuohaos+2];}
        bkhzs = zifugeshu(moves,'&');
        if (bkhzs!=0)   {InitMoveBS = new int[bkhzs  +2][2]; InitMoveBS[0][0] = 0; InitMoveBS[0][1] = 0;}
        else            {InitMoveBS = new int[2][2];         InitMoveBS[0][0] = 0; InitMoveBS[0][1] = 0;}
        kuohaos = zifugeshu(moves,'(');
        zifugeshu(moves,')');

        if (kuohaos!=0) {InitMoveKH = new int[kuohaos+2][4];}
        else            {InitMoveKH = new int[2][4];}
        // Rows with start -1 stop the scan in doInitMove that pushes brackets opening at
        // MoveIndex. The two spare rows keep that scan inside the array after the last real
        // bracket.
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
                 // A {...} block at the start of each segment is skipped whole. With no closing
                 // brace only the '{' is consumed.
                 if (moves.charAt(j) == '{') {
                     j++;
                     duandian = moves.indexOf('}', j);
                         if (duandian!=-1) j = duandian+1;
                 }
             bkhzs = 1;
          }
          while (j<moves.length() && moves.charAt(j)==' ') j++;
              while (moves.charAt(j)=='(') {
                   InitMoveKH[IMkuohaoNum][0] = InitMoveNum;
                   InitMoveKH[IMkuohaoNum][1] = -1;
                   IMkuohaoNum++;
                   j++;
               }
               while (j<moves.length() && moves.charAt(j)==' ') j++;
               if (moves.charAt(j)==')') {
                    j++; dkhzs = 0;
                    if (j<moves.length())
                          while (j<moves.length() && moves.charAt(j)>='0' && moves.charAt(j)<='9') {
                                  // Digits are read in base ten: ")12" gives 1*10+2 = 12.
                                  dkhzs = dkhzs*10+moves.charAt(j)-48;
                                  j++;
                        }
                    // A count of 0 or no digits leaves the bracket open with end -1, so it never
                    // triggers a repeat.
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
                    if (moves.charAt(j)=='&') {
                           InitMoveDNum++;
                           InitMoveBS[InitMoveDNum][0] = InitMoveNum; InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
                           bkhzs=0; j++;
                    }
                    else {
                        while (j<moves.length() && moves.charAt(j)==' ') j++;
                        if (moves.charAt(j)=='['){
                            j++;
                            dkhzs = 0;
                            if (j<moves.length())
                                while (j<moves.length() && moves.charAt(j)>='0' && moves.charAt(j)<='9') {
                                    dkhzs = dkhzs*10 + moves.charAt(j) - 48;
                                    j++;
                                }
                            if (j<moves.length() && moves.charAt(j)==']') j++;

                            // A reference at the very end of the string is dropped. Kept ones are
                            // rewritten as "[n];" or "[n]';", so doInitMove always finds ';' or
                            // the quote after ']'.
                            if (j<moves.length()) {
                                if (moves.charAt(j)=='\'') {
                                    j++;
                                    // Only formula numbers 1..FormulaNum are kept; others are
                                    // skipped without notice.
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
                              // The stored move includes its ';' and is kept only when hefa
                              // accepts it.
                              moveStr = moves.substring(j, i+1);
                              j = i+1;
                              if  (hefa(moveStr))
                               {InitMoves[InitMoveNum] = moveStr; InitMoveNum++;}
                            }
                       }
                     }
                }
               // A pass that consumes nothing, such as a move with no ';' left after it, still
               // advances one character so the loop cannot stall.
               if (t1==j) j++;
              }

            // Closes the trailing segment when moves follow the last '&'. It is skipped when that
            // '&' ended the string, since its row is already written.
            if (InitMoveNum>InitMoveBS[InitMoveDNum][0]) {
            InitMoveDNum++;
            InitMoveBS[InitMoveDNum][0] = InitMoveNum;
            InitMoveBS[InitMoveDNum][1] = IMkuohaoNum;
        }
    }

     /**
      * Applies every parsed initial move at once with moveFlag set, expanding brackets and formula
      * references, then rewinds the main move cursor for playback.
      */
     private void doInitMove() {
        int i, t1, dkhhao, k;
        boolean allRun;

        moveFlag = 1; moveDir=1; doFormula=false;
        IMtop=-1; Ftop=-1; allRun=true;
        while (allRun){
            if (doFormula) {

                if (moveDir==1) {
                  // Forward counters count down the passes left. At a bracket's end one pass is
                  // used: if any remain, play jumps back to the start, else the bracket is popped
                  // and the enclosing one is checked at the same index.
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
                    // Pushes the brackets that open here. A bracket jumped back to keeps a
                    // non-zero counter, so it is not pushed a second time.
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
                  // In reverse the counters count up from 0. At a bracket's start play jumps back
                  // to its end until the count reaches the repeat count, then the counter returns
                  // to 0 so a later pass starts fresh.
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
                     // Only brackets from the innermost open one (or the formula's first) up to
                     // the next formula's first bracket can end at this index.
                     if (Ftop<0) k=FormulaBS[Fhao][1]; //first bracket of the formula
                                    else k=Fkuohaozhan[Ftop];//innermost open bracket
                     while (k<FormulaBS[Fhao+1][1]) {
                       if (FormulaIndex==FormulaKH[k][1] && FormulaKH[k][3]==0) {
                           Ftop++;
                           Fkuohaozhan[Ftop] = k;
                       }
                       k++;
                     }
                     // Reverse steps decrement before applying, so starting one past the formula's
                     // last move applies that last move first.
                     FormulaIndex--;
                     if (FormulaIndex>=0) doMove(Formula[FormulaIndex]);
                  }
              }
          } else {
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
                  // Same push rule as for formulas: the repeated bracket is not pushed twice,
                  // while brackets nested inside it are pushed again.
                  while (MoveIndex==InitMoveKH[Mkhindex][0]) {
                        if (InitMoveKH[Mkhindex][3]==0) {
                            InitMoveKH[Mkhindex][3] = InitMoveKH[Mkhindex][2];
                            IMtop++;
                            IMkuohaozhan[IMtop] = Mkhindex;
                       } Mkhindex++;
                  }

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

                      if ((dkhhao>0)&&(dkhhao<=FormulaNum)) {
                          Ftop=-1;
                          Fhao=dkhhao-1; doFormula=true;
                          if (FormulaDir) {
                              Fkhindex=FormulaBS[Fhao][1];
                              FormulaIndex=FormulaBS[Fhao][0];
                          } else {
                              // An inverse formula runs its moves in reverse order with moveDir
                              // negated. The flag is flipped back when the formula ends.
                              moveDir=-moveDir; //run the formula backwards
                              Fkhindex=FormulaBS[Fhao+1][1];
                              FormulaIndex=FormulaBS[Fhao+1][0];
                          }
                          // All formula counters are reset so an earlier reference that stopped
                          // part way leaves nothing behind.
                          for (i=0; i<FkuohaoNum; i++) FormulaKH[i][3] = 0;
                      }
                  }
                  else doMove(InitMoves[MoveIndex]);
                  // The main cursor moves past the reference at once; the formula's own moves run
                  // on the following iterations.
                  MoveIndex++;
               }
            }
          }
        // Mtop belongs to the played move list and is separate from IMtop.
        moveFlag = 0; MoveIndex = 0; Mkhindex = 0; Mhao = 0; Mtop = -1;
    }

    private int width, height;
    private int top;
    private boolean drawButtons = true;


    private int buttonPressed = -1;

    private int buttonBar;
    private int buttonHeight;
    private int buttonWidth;

    private boolean outlined = false;
    private Color buttonBgColor;

    private void drawButtons(Graphics g) {
        int x0, i,xr;
        if (buttonBar == 2) {
            g.setColor(buttonBgColor);
            x0 = 0;
            g.fill3DRect(x0, height + top,
                         buttonHeight, buttonHeight, buttonPressed != 0);
            drawButton(g, 0, x0 + buttonHeight / 2,
                                     height + top + (buttonHeight + 1) / 2);
        } else if (buttonBar == 1) {
            g.setClip(0, height + top, width, buttonHeight);
            x0 = 0;
            // Each button gets the remaining width divided by the buttons left, so rounding lands
            // on the last ones: width 100 gives 14,14,14,14,14,15,15.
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

           // Restores the pieces from Cubebf through CopyPice, and the rest of the state from the
           // m_ copies.
           for (kk=0; kk<zongkuaishu;kk++)  Cube[kk] = CopyPice(Cubebf[kk]);
           for (kk=0; kk<zkuaishu;kk++)     XCube[kk]= XCubebf[kk];

        // A counter of 0 marks every bracket as idle.
        for (i=0; i<FkuohaoNum; i++)  {FormulaKH[i][3] = 0;}
            for (i=0; i<MkuohaoNum; i++) {MoveKH[i][3] = 0; }
                for (kk=0; kk<6; kk++)   mianzhishi[kk]=m_mianzhishi[kk];

            da11 = m_a11; da12 = m_a12; da13 = m_a13;
            da21 = m_a21; da22 = m_a22; da23 = m_a23;
            da31 = m_a31; da32 = m_a32; da33 = m_a33;
    }

    /**
     * Called just after moveDir flips back to forward: open main brackets gain one, and open
     * formula brackets shift according to the new moveDir.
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
       * Called just after moveDir flips to reverse: open main brackets lose one, and formula
       * brackets shift according to the new moveDir.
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
     * Synchronizes on animThread, so the thread must be set first. stopAnimation re-enters the
     * same monitor, and its wait releases it.
     */
    private void startAnimation(int kind) {
        synchronized (animThread) {
            stopAnimation();
            moveOne = false;
            moveAnimated = true;
            moveFlag = 0;
            // After an edit, playback restarts from the saved state.
            if (edited) {
                 clear();
                 edited = false;
            }

            // olddir holds the last direction. Any change flips moveDir and adjusts the bracket
            // counters before the new step.
            switch (kind) {
                    // At the end of the list, playing forward restarts from the cleared cube.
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
                        // Nothing to undo at the start.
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
                        if (endflag && MoveIndex <= 0) { xianshi = 1; return;}
                              else {hlflag =true; moveOne = true;}
                        break;
                    case 4: if(olddir==-1){
                            moveDir = -moveDir;
                            ZXtiaozhengzhan();
                        }
                        olddir = 1;
                        if (endflag && MoveIndex >= MoveNum) { xianshi = 1; moveAnimated = false; return;}
                        else {moveFlag = 1; xianshi = 1;}
                        break;
                 }
            animThread.notify();
        }
    }

    /**
     * Tells the animation thread to stop and blocks until animThread is notified back. An
     * interrupt is stored in interrupted instead of propagating.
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

    void drawArrow(Graphics g, int endx, int endy, int dir) {
        int i, x0;
        g.setColor(Color.black);
        g.drawLine(endx, endy - 3, endx, endy + 3);
        x0 = endx + dir;
        // i runs from 0 in steps of dir while it stays within ±3, giving columns 7,5,3,1 pixels
        // tall: a triangle whose tip points toward dir. The white pass then fills 3,1 pixels
        // inside it.
        for (i = 0; i >= -3 && i <= 3; i += dir)
            g.drawLine(x0 + i, endy + 3 - i * dir,
                              x0 + i, endy - (3 - i * dir));
        g.setColor(Color.white);
        for (i = 0; i >= -1 && i <= 1; i += dir)
            g.drawLine(x0 + i, endy + 1 - i * dir,
                       x0 + i, endy - (1 - i * dir));
    }

    private static void drawRect(Graphics g, int x, int y, int width, int height) {
        g.setColor(Color.black);
        // AWT drawRect covers width+1 by height+1 pixels, hence the -1. The outline is then
        // exactly width by height around a white interior.
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(Color.white);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }


    /**
     * Eight (dx, dy) pairs around the text position. Black copies drawn at each form an outline
     * behind the white text.
     */
    private static final int[] textOffset =
    {1, 1, -1, -1, -1, 1, 1, -1, -1, 0, 1, 0, 0, 1, 0, -1};

    private void drawString(Graphics g, String text, int xpos, int ypos) {
        int i;

        if (outlined) {
            g.setColor(Color.black);

            for (i = 0; i < textOffset.length; i += 2)
                g.drawString(text, xpos + textOffset[i],
                                           ypos + textOffset[i + 1]);
            g.setColor(Color.white);
        }
        g.drawString(text, xpos, ypos - 6);
    }

    private String zuoKH(int kh[][], int bs,  int qu) {
        int j;
        String t = "";

        for (j=0; j<qu; j++) {
            if (kh[j][0]==bs) t += "(";
        }
        return t;
    }
    private String youKH(int kh[][], int bs,  int qu) {
        int j;
        String t = "";
        for (j=qu; j>=0; j--) {
           // Ends are one past the last move, so a bracket closes after move bs when its end is
           // bs+1. Scanning from qu downward emits inner brackets first.
           if (kh[j][1] == bs+1) {
               // An idle counter shows the full repeat count; a running one shows its current
               // value.
               if (kh[j][3] == 0)   t += ")"+kh[j][2]+";";
               else                 t += ")"+kh[j][3]+";";
           }
       }
       return t;
    }

    /**
     * Rebuilds the text of moves t1..t2-1 in the parse syntax. With moves "R;","U;", bracket 0 =
     * {0,2,2,0} and qu 1 it gives "(R;U;)2;". youKH reads row qu, so kh needs at least qu+1 rows.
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
}
