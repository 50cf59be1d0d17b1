import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

public final class FMNPlay extends Applet
		implements Runnable, MouseListener,MouseMotionListener,
		KeyListener,ItemListener{
	
	// Geometry, matrices, display model
	private int width,height,top;
	private double da11,da12,da13,da21,da22,da23,da31,da32,da33;
	private double sa11,sa12,sa13,sa21,sa22,sa23,sa31,sa32,sa33;
	private double factor_x,factor_y;
	private double xx0,yy0,zz0,xx1,yy1,zz1;
	private int LineW;
	private Pice[] Cube;
	private int[] XCube;
	private int[] yxfenge;
	
	
	private int   zkuaishu;
	private int zhuanceng0,zhuanceng1;
	private int fendian0,fendian1;
	private int shuxing0,shuxing1,shuxing2;
	private int bianshuxing=1;
	/**
	 * showPice writes indices 0 to 6, so the first seven entries must hold Point3d objects before
	 * any drawing.
	 */
	private Point3d[] dd=new Point3d[10];
	private Point3d[] dc=new Point3d[10];
	private Point3d[] dt=new Point3d[10];
	private int diraction=1;
	
	private Image ogg;
	private Color bgColor;
	
	/**
	 * Indexed by qh-1. Each entry is the axis that MTurn(qh) leaves fixed: 2 for qh 1 and 6, 1 for
	 * qh 2 and 4, 0 for qh 3 and 5.
	 */
	private static final int[] youxiaozhou={2,1,0,1,0,2};
	
	

	
	/**
	 * Perspective projection: the shifted x is scaled by zz0/(zz0+z1), so x1=2, zz0=10, z1=10
	 * gives xx0+factor_x. When z1 equals -zz0 this divides by zero. The cast truncates toward
	 * zero.
	 */
	int dbh5x(Point3d d3) {
		double x1=d3.x+xx1,z1=d3.z+zz1;
		double ans;
		ans=x1*zz0/(zz0+z1);
		ans=xx0+factor_x*ans;
		return((int)ans);
	}
	
	double dbh5xx(Point3d d3) {
		double x1=d3.x+xx1,z1=d3.z+zz1;
		double ans;
		ans=x1*zz0/(zz0+z1);
		ans=xx0+factor_x*ans;
		return(ans);
	}
	
	/**
	 * Screen y grows downward, so the projected y is subtracted from yy0.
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
	 * Computes x and y into locals and z from d3 before writing d7.x and d7.y, so the result stays
	 * correct when d7 and d3 are the same object.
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
	 * Loads sa with a rotation of dd degrees. t 1 and 6 turn about z, 2 and 4 about y, 3 and 5
	 * about x, with opposite signs in each pair. Any other t leaves sa unchanged.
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
	 * Replaces da with da times sa. All nine products go into temporaries first because each one
	 * reads da entries that are about to be overwritten.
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
	 * Each face lists four corner indices into p[8], in the winding order the culling test in
	 * showPice depends on.
	 */
	private static final int[][] Facesy={{0,1,2,3},
		{4,5,1,0},
		{7,4,0,3},
		{6,7,3,2},
		{5,6,2,1},
		{4,7,6,5}};
	
	/**
	 * Offsets along the face edges u and v from the face centre for seven control points: one
	 * start point and two cubic segments of three points each.
	 */
	private static final double[] xzx={0.0,-0.2,-0.2,0.0,0.2,0.2,0.0};
	private static final double[] xzy={-0.2,0.0,0.3,0.1,0.3,0.0,-0.2};
	
	/**
	 * Only pieces with sx above zero are drawn. Layer 0 projects corners with dbh3 alone; any
	 * other Layer applies the sa rotation through dbh7 first.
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
					// If the first three corners are collinear, t4 is zero and Temp becomes NaN,
					// and the int casts below then give 0.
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
					// Pieces with gl set are brightened and get no shading from Temp.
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
						// Packs the parts as 0xRRGGBB. For example, r=255, g1=128, b=0 gives
						// 16744448.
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

					// The mark is built from the untransformed corners and then given the same
					// transform as the face, so it stays on the face.
					if(diraction==1&&Oubu.mian[i]>0) {
						uTemp.x=Oubu.p[Facesy[i][1]].x-Oubu.p[Facesy[i][0]].x;
						uTemp.y=Oubu.p[Facesy[i][1]].y-Oubu.p[Facesy[i][0]].y;
						uTemp.z=Oubu.p[Facesy[i][1]].z-Oubu.p[Facesy[i][0]].z;
						vTemp.x=Oubu.p[Facesy[i][3]].x-Oubu.p[Facesy[i][0]].x;
						vTemp.y=Oubu.p[Facesy[i][3]].y-Oubu.p[Facesy[i][0]].y;
						vTemp.z=Oubu.p[Facesy[i][3]].z-Oubu.p[Facesy[i][0]].z;
						// This equals p0+(u+v)/2, the centre of a parallelogram face. For example,
						// p0=(0,0,0), p1=(2,0,0), p3=(0,2,0) gives (1,1,0).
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
						// The mark uses 255 minus the face colour, so it contrasts with the face.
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
	 * The back buffer is created once at the width and height current at that moment. Every frame
	 * clears it, sorts all pieces and paints them in XCube order before copying it to the screen
	 * at offset top.
	 */
	void xianshimq(Graphics g) {
		if(ogg==null){
			ogg=createImage(width,height);
		}
		int RRR=0;
		Graphics g1=ogg.getGraphics();
		g1.setClip(0,0,width,height);
		g1.setColor(bgColor);
		g1.fillRect(0,0,width,height);
		Graphics2D g2=(Graphics2D)g1;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Paixu(0,zkuaishu,RRR);
		for(int i=0;i<zkuaishu;i++) {
			showPice(g2,Cube[XCube[i]],RRR);
		}
		xianshigongshiye(g1);
		
		
		g.setClip(0,top,width,height);
		g.drawImage(ogg,0,top,null);
	}
	
	/**
	 * qh must be 1 to 6, or youxiaozhou[T] throws. zhuanceng1 must be at least 1 because yxfenge
	 * is indexed with zhuanceng1-1.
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
		// Must run before showPice here, because Layer 1 pieces go through dbh7, which reads sa.
		MTurn(qh,Angle);
		// When zhuanceng0 is above zero, XCube is cut twice into three ranges; otherwise it is cut
		// once into two. The range given 1 is drawn rotated. Ranges are painted in XCube order, so
		// later ones cover earlier ones.
		if(zhuanceng0>0) {
			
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
	}
	
	
}
