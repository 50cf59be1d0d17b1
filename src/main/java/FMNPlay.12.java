import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class FMNPlay extends Applet implements Runnable,MouseListener,MouseMotionListener,KeyListener,ItemListener
{  
    private Checkbox  tcdk=new Checkbox("单块",cbg,true),tczm=new Checkbox("整面",cbg,false);
    private Checkbox  tcqb=new Checkbox("全部",cbg,false);
    private Checkbox[] colorbox=new Checkbox[16];
    private Canvas dqc=new Canvas();
    private int dqcolor=1;
    private int tcfangshi=1;
    

	@Override
    public void itemStateChanged(ItemEvent e) {
        int frecolor=-1;
        int i;
        // The first checked color box wins; its index becomes dqcolor and selects the row of
        // colors painted on dqc.
        for(i=0;i<16;i++)
        {
            if(colorbox[i].getState())
            {
                frecolor=i;break;
            }
        }
        dqc.setBackground(new Color(colors[i][0],colors[i][1],colors[i][2]));  
        dqcolor=frecolor;
        // Later checks override earlier ones, so if several report checked, tcqb (3) beats tczm
        // (2), which beats tcdk (1).
        if(tcdk.getState())
    		tcfangshi=1;
    	if(tczm.getState())
    		tcfangshi=2;
    	if(tcqb.getState())
    		tcfangshi=3;
    }
}
