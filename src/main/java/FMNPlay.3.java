import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class FMNPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener{

//orientation matrix
	private double da11;
	private double da12;
	private double da13;

	private double da21;
	private double da22;
	private double da23;

	private double da31;
	private double da32;
	private double da33;

//puzzle size along each axis
	private int MFlength;
	private int MFwidth;
	private int MFheight;
//pieces
	private Pice[] Cube;

	private int[] XCube;

	private double[] Xfenge;
	private double[] Yfenge;
	private double[] Zfenge;

	private double[] fenge;

	private int[] yxfenge;
//layer counts
	private int cengshu;
	private int yxcengshu;
	
	/**
	 * Gap between neighbouring pieces; also the tolerance for deciding a face is flat.
	 */
	private double jianxi=0.005;

	private int zongkuaishu;
	private int zkuaishu;
	
	private double rxy;
	private double rxz;
	private double ryz;
	/**
	 * Axis turned by each face: 0 = x, 1 = y, 2 = z; opposite faces share an axis.
	 */
	private static final int[] youxiaozhou = {2, 1, 0, 1, 0, 2};
	/**
	 * Opposite face of each face; the pairing is its own inverse (0-5, 1-3, 2-4).
	 */
	private static final int[] duimianhao = {5, 3, 4, 1, 2, 0};

	/**
	 * Corner indices of each face, matching the corner layout in chaifen: face 0 is low z, 5 high
	 * z, 1 low y, 3 high y, 2 low x, 4 high x.
	 */
	private static final int[][] Facesy = {{0, 1, 2, 3}, {4, 5, 1, 0}, {7, 4, 0, 3}, {6, 7, 3, 2}, {5, 6, 2, 1},
			{4, 7, 6, 5}};

	/**
	 * Returns the coordinate, along the face's axis, of the sticker plane nearest the centre on
	 * that face's side: the largest negative one for faces 0-2, the smallest positive one for 3-5.
	 * Starts at ±2, so ±2 comes back when no sticker qualifies or when face is 6 or more.
	 */
	double getminse(int face){
		double limit = -2;
		if(face > 2){
			limit = 2;
		}
		if(face < 6){
			switch(face){
			case 1:case 3:
				for(int cube=0; cube<zkuaishu; cube++){
					for(int judge=0; judge<6; judge++){
						if(Cube[XCube[cube]].mian[judge] != 0){
							double lengthsquare = (Cube[XCube[cube]].p[Facesy[judge][1]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)*
								(Cube[XCube[cube]].p[Facesy[judge][1]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)+
								(Cube[XCube[cube]].p[Facesy[judge][2]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)*
								(Cube[XCube[cube]].p[Facesy[judge][2]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)+
								(Cube[XCube[cube]].p[Facesy[judge][3]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y)*
								(Cube[XCube[cube]].p[Facesy[judge][3]].y-Cube[XCube[cube]].p[Facesy[judge][0]].y);
							if(Math.sqrt(lengthsquare) < jianxi/2){
								if(face == 3){
									if(limit > Cube[XCube[cube]].p[Facesy[judge][0]].y && Cube[XCube[cube]].p[Facesy[judge][0]].y>0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].y;
									}
								
								}else{
									if(limit<Cube[XCube[cube]].p[Facesy[judge][0]].y && Cube[XCube[cube]].p[Facesy[judge][0]].y<0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].y;
									}
								}
							}
						}
					}
				}
				break;
			case 2:case 4:
				for(int cube=0; cube<zkuaishu; cube++){
					for(int judge=0; judge<6; judge++){
						if(Cube[XCube[cube]].mian[judge] != 0){
							double lengthsquare =
								(Cube[XCube[cube]].p[Facesy[judge][1]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)*
								(Cube[XCube[cube]].p[Facesy[judge][1]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)+
								(Cube[XCube[cube]].p[Facesy[judge][2]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)*
								(Cube[XCube[cube]].p[Facesy[judge][2]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)+
								(Cube[XCube[cube]].p[Facesy[judge][3]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x)*
								(Cube[XCube[cube]].p[Facesy[judge][3]].x - Cube[XCube[cube]].p[Facesy[judge][0]].x);
							if(lengthsquare < jianxi/2){
								if(face == 4){
									if(limit > Cube[XCube[cube]].p[Facesy[judge][0]].x && Cube[XCube[cube]].p[Facesy[judge][0]].x>0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].x;
									}
								}else{
									if(limit<Cube[XCube[cube]].p[Facesy[judge][0]].x && Cube[XCube[cube]].p[Facesy[judge][0]].x<0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].x;
									}
								}
							}
						}
					}
				}
				break;
			case 0: case 5:
				for(int cube=0; cube<zkuaishu; cube++){
					for(int judge=0; judge<6; judge++){
						if(Cube[XCube[cube]].mian[judge] != 0){
							double lengthsquare = (Cube[XCube[cube]].p[Facesy[judge][1]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)*
								(Cube[XCube[cube]].p[Facesy[judge][1]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)+
								(Cube[XCube[cube]].p[Facesy[judge][2]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)*
								(Cube[XCube[cube]].p[Facesy[judge][2]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)+
								(Cube[XCube[cube]].p[Facesy[judge][3]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z)*
								(Cube[XCube[cube]].p[Facesy[judge][3]].z-Cube[XCube[cube]].p[Facesy[judge][0]].z);
							if(Math.sqrt(lengthsquare) < jianxi/2){
								if(face == 5){
									if(limit > Cube[XCube[cube]].p[Facesy[judge][0]].z && Cube[XCube[cube]].p[Facesy[judge][0]].z>0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].z;
									}
								}else{
									if(limit<Cube[XCube[cube]].p[Facesy[judge][0]].z && Cube[XCube[cube]].p[Facesy[judge][0]].z<0){
										limit = Cube[XCube[cube]].p[Facesy[judge][0]].z;
									}
								}
							}
						}
					}
				}
				break;
			}
		}
		return limit;
	}
	/**
	 * Returns the face number (0-5) whose axis the given face lies flat on, within jianxi*2,
	 * testing x, then y, then z; the first flat axis wins. Returns 10 when none is flat.
	 */
	int whatmian(int cube, int face){
		int exist = 10;
		double xjudge = (Cube[cube].p[Facesy[face][1]].x-Cube[cube].p[Facesy[face][0]].x)*
		(Cube[cube].p[Facesy[face][1]].x-Cube[cube].p[Facesy[face][0]].x)+
		(Cube[cube].p[Facesy[face][2]].x-Cube[cube].p[Facesy[face][0]].x)*
		(Cube[cube].p[Facesy[face][2]].x-Cube[cube].p[Facesy[face][0]].x)+
		(Cube[cube].p[Facesy[face][3]].x-Cube[cube].p[Facesy[face][0]].x)*
		(Cube[cube].p[Facesy[face][3]].x-Cube[cube].p[Facesy[face][0]].x);
		if(Math.sqrt(xjudge) < jianxi*2){
			int tf = 0;
			if(Cube[cube].p[Facesy[face][0]].x>0){
				tf = 4;
			}else{
				tf = 2;
			}
			return tf;
		}
		double yjudge = (Cube[cube].p[Facesy[face][1]].y-Cube[cube].p[Facesy[face][0]].y)*
		(Cube[cube].p[Facesy[face][1]].y-Cube[cube].p[Facesy[face][0]].y)+
		(Cube[cube].p[Facesy[face][2]].y-Cube[cube].p[Facesy[face][0]].y)*
		(Cube[cube].p[Facesy[face][2]].y-Cube[cube].p[Facesy[face][0]].y)+
		(Cube[cube].p[Facesy[face][3]].y-Cube[cube].p[Facesy[face][0]].y)*
		(Cube[cube].p[Facesy[face][3]].y-Cube[cube].p[Facesy[face][0]].y);
		if(Math.sqrt(yjudge) < jianxi*2){
			int tf = 0;
			if(Cube[cube].p[Facesy[face][0]].y>0){
				tf = 3;
			}else{
				tf = 1;
			}
			return tf;
		}
		double zjudge = (Cube[cube].p[Facesy[face][1]].z-Cube[cube].p[Facesy[face][0]].z)*
		(Cube[cube].p[Facesy[face][1]].z-Cube[cube].p[Facesy[face][0]].z)+
		(Cube[cube].p[Facesy[face][2]].z-Cube[cube].p[Facesy[face][0]].z)*
		(Cube[cube].p[Facesy[face][2]].z-Cube[cube].p[Facesy[face][0]].z)+
		(Cube[cube].p[Facesy[face][3]].z-Cube[cube].p[Facesy[face][0]].z)*
		(Cube[cube].p[Facesy[face][3]].z-Cube[cube].p[Facesy[face][0]].z);
		if(Math.sqrt(zjudge) < jianxi*2){
			int tf = 0;
			if(Cube[cube].p[Facesy[face][0]].z>0){
				tf = 5;
			}else{
				tf = 0;
			}
			return tf;
		}
		return exist;
	}
//collects the cut layers between the given face and its opposite face
	void gouzaoyxfenge(int face)
{
	yxfenge = new int[cengshu];
	// Each scan stops at the first value outside its range, so both loops rely on fenge being in
	// ascending order. Each index is visited at most once, so yxn never exceeds cengshu.
	int i = 0;
	int f = 0;
	f = youxiaozhou[face];
	// Bounds on the face's own side and on the opposite side; either is ±2 when no sticker lies on
	// that side.
	double fadui =getminse(face);
	double fanxiang =getminse(duimianhao[face]);
	int yxn = 0;

	if(fadui < 0){i = 0;
		boolean judge = false;
		while(!judge){if(i < cengshu){if(fenge[i] < fadui){i++;}
				else{judge = true;}
			}else{
				judge = true;
			}
		}
		judge = false;
		while(!judge){if(i<cengshu){if(fenge[i] < fanxiang){double yxf = fenge[i];
					// Only cut indices accepted by isqiefen on axis f are kept; yxcengshu counts
					// them, and entries past it stay 0.
					if(isqiefen(f, i)){yxfenge[yxn] = i; yxn++;}i++;}
				else{
					judge = true;
				}
			}else{
				judge = true;
			}
		}
	}else{
		i=cengshu-1;
		boolean judge = false;
		while(!judge){
			if(i>=0){
				if(fadui < fenge[i]){i--;
			}else{
				judge = true;
			}
			}else{
				judge = true;
			}
		}
		judge = false;
		while(!judge){
			if(i>=0){
				if(fenge[i] > fanxiang){
					double yxf = fenge[i];
					if(isqiefen(f, i)){
						yxfenge[yxn] = i;
						yxn++;
					}
					i--;
				}else{
				judge = true;
				}
			}else{
				judge = true;
			}
		}
	}
	yxcengshu = yxn;
}
	/**
	 * Row per piece: [0] is 1 for a piece that is drawn, [1..3] are its extent along x, y, z
	 * (default 1).
	 */
	int[][] madekbxx(){
		int[][] kbxx = new int[zongkuaishu][5];
		int[] x = new int[6];
		for(int i=0;i<zongkuaishu;i++){
			kbxx[i][0] = 1;kbxx[i][1] = 1;kbxx[i][2] = 1;kbxx[i][3] = 1;
		}
		String binds = this.getParameter("bind");
		if(binds!=null){
		int zz = 0;
		for(int i=0;i<binds.length();i++){
			// Digits map 1->0 ... l->20. Six digits give start x, y, z and extra extent dx, dy,
			// dz. Example with a 3x3x3 size: "211211" gives x=1, y=0, z=0, dx=1, so dkz=1, cells 1
			// and 2 are cleared and cell 1 is restored as a 2x1x1 anchor.
			int ii = "123456789abcdefghijkl".indexOf(binds.charAt(i));
			if(ii>=0){
				x[zz]=ii;zz++;
				if(zz == 6){
					boolean workable = true;
					if(x[0]>=MFlength){workable = false;}
					if(x[1]>=MFwidth){workable = false;}
					if(x[2]>=MFheight){workable = false;}
					if(x[0]+x[3]>=MFlength){workable = false;}
					if(x[1]+x[4]>=MFwidth){workable = false;}
					if(x[2]+x[5]>=MFheight){workable = false;}
					if(workable == true){
						int dkz = x[2]*MFlength*MFwidth+MFlength*x[1]+x[0];
						kbxx[dkz][1] = x[3]+1;kbxx[dkz][2] = x[4]+1;kbxx[dkz][3] = x[5]+1;
						for(int iii=0;iii<x[3]+1;iii++){
							for(int ii4=0;ii4<x[4]+1;ii4++){
								for(int ii5=0;ii5<x[5]+1;ii5++){
									kbxx[dkz+ii5*MFlength*MFwidth+ii4*MFlength+iii][0] = 0;
								}
							}
						}
					kbxx[dkz][0] = 1;
					}
					zz = 0;
				}
			}
			// A ';' drops a partly read group; other characters not in the digit string are
			// skipped without resetting it.
			if(binds.charAt(i)==59){zz = 0;}
		}
	}
	return kbxx;
}

	/**
	 * Rebuilds every cell of the block anchored at z as a single 1x1x1 piece. The anchor index
	 * splits the same way madekbxx builds it: layer = z/(L*W), row = (z%(L*W))/L, column = z%L.
	 */
	void chaifen(int z){
		int i = 0;
		int ii = 0;
		i = z / (MFlength*MFwidth);
		ii = z % (MFlength*MFwidth);
		int xj = ii%MFlength;
		int yj = ii/MFlength;
		int xgs = Cube[z].xgs;
		int ygs = Cube[z].ygs;
		int zgs = Cube[z].zgs;
		for(int di2 = 0; di2<xgs; di2++){
			for(int di3 = 0; di3<ygs; di3++){
				for(int di4 = 0; di4<zgs; di4++){
					int k=0;
					int i2 = i+di4;
					int j2 = yj+di3;
					int i3 = xj+di2;
					int Te = i2*MFlength*MFwidth+MFlength*j2+i3;
					// Corners are inset by jianxi from the cut coordinates, so Xfenge, Yfenge and
					// Zfenge need one more entry than pieces along their axis.
					Cube[Te].p[0].x = Xfenge[i3]+jianxi;
					Cube[Te].p[0].y = Yfenge[j2]+jianxi;
					Cube[Te].p[0].z = Zfenge[i2]+jianxi;
					Cube[Te].p[1].x = Xfenge[i3+1]-jianxi;
					Cube[Te].p[1].y = Yfenge[j2]+jianxi;
					Cube[Te].p[1].z = Zfenge[i2]+jianxi;
					Cube[Te].p[2].x = Xfenge[i3+1]-jianxi;
					Cube[Te].p[2].y = Yfenge[j2+1]-jianxi;
					Cube[Te].p[2].z = Zfenge[i2]+jianxi;
					Cube[Te].p[3].x = Xfenge[i3]+jianxi;
					Cube[Te].p[3].y = Yfenge[j2+1]-jianxi;
					Cube[Te].p[3].z = Zfenge[i2]+jianxi;
					Cube[Te].p[4].x = Xfenge[i3]+jianxi;
					Cube[Te].p[4].y = Yfenge[j2]+jianxi;
					Cube[Te].p[4].z = Zfenge[i2+1]-jianxi;
					Cube[Te].p[5].x = Xfenge[i3+1]-jianxi;
					Cube[Te].p[5].y = Yfenge[j2]+jianxi;
					Cube[Te].p[5].z = Zfenge[i2+1]-jianxi;
					Cube[Te].p[6].x = Xfenge[i3+1]-jianxi;
					Cube[Te].p[6].y = Yfenge[j2+1]-jianxi;
					Cube[Te].p[6].z = Zfenge[i2+1]-jianxi;
					Cube[Te].p[7].x = Xfenge[i3]+jianxi;
					Cube[Te].p[7].y = Yfenge[j2+1]-jianxi;
					Cube[Te].p[7].z = Zfenge[i2+1]-jianxi;
					for(k=0; k<6; k++){
						Cube[Te].c[k] = 0;
						Cube[Te].mian[k] = 0;
					}
					if(i2 == 0){
						Cube[Te].c[0] = 1;
						Cube[Te].mian[0] = 1;
					}
					if(i2+1 == MFheight){
						Cube[Te].c[5] = 6;
						Cube[Te].mian[5] = 6;
					}
					if(j2 == 0){
						Cube[Te].c[1] = 2;
						Cube[Te].mian[1] = 2;
					}
					if(j2+1 == MFwidth){
						Cube[Te].c[3] = 4;
						Cube[Te].mian[3] = 4;
					}
					if(i3 == 0){
						Cube[Te].c[2] = 3;
						Cube[Te].mian[2] = 3;
					}
					if(i3+1 == MFlength){
						Cube[Te].c[4] = 5;
						Cube[Te].mian[4] = 5;
					}
					// sx is only ever raised here: a piece with any corner outside one of the
					// three radii stays marked even after later rebuilds.
					for(int iii=0;iii<8;iii++){
						if(Cube[Te].sx == 0){
							if(Cube[Te].p[iii].x*Cube[Te].p[iii].x+Cube[Te].p[iii].y*Cube[Te].p[iii].y>rxy*rxy){
								Cube[Te].sx = 1;
							}
							if(Cube[Te].p[iii].x*Cube[Te].p[iii].x+Cube[Te].p[iii].z*Cube[Te].p[iii].z>rxz*rxz){
								Cube[Te].sx = 1;
							}
							if(Cube[Te].p[iii].y*Cube[Te].p[iii].y+Cube[Te].p[iii].z*Cube[Te].p[iii].z>ryz*ryz){
								Cube[Te].sx = 1;
							}
						}
					}
					Cube[Te].xgs=1;
					Cube[Te].ygs=1;
					Cube[Te].zgs=1;
				}
			}
		}
		int zs = 0;
		for(int iii=0; iii<zongkuaishu; iii++){
			if(Cube[iii].sx == 1){
				zs++;
			}
		}
		zkuaishu  = zs;
		XCube = new int[zkuaishu];
		zs=0;
		// Counting uses zongkuaishu but filling uses the product of the sizes, so the two must be
		// equal or XCube is sized wrong.
		for(int iii=0; iii<MFwidth*MFlength*MFheight; iii++){
			if(Cube[iii].sx == 1){
				XCube[zs] = iii;
				zs++;
			}
		}
	}

//rotates a point by the given angle in degrees; x selects the plane and direction
	Point3d DianZhuanDong(Point3d p,int x,double angledo){
		double jdu = Math.sin(angledo*Math.PI/180);
		double ydu = Math.cos(angledo*Math.PI/180);
		Point3d qq = new Point3d();
		switch(x){
		case 0:	
			qq.x = ydu*p.x-jdu*p.y;
			qq.y = jdu*p.x+ydu*p.y;
			qq.z = p.z;
			return qq;
		case 2:
			qq.y = ydu*p.y-jdu*p.z;
			qq.z = jdu*p.y+ydu*p.z;
			qq.x = p.x;
			return qq;
		case 1: 
			qq.z = ydu*p.z-jdu*p.x;
			qq.x = jdu*p.z+ydu*p.x;
			qq.y = p.y;
			return qq;
		case 3: 
			qq.x = ydu*p.x-jdu*p.z;
			qq.z = jdu*p.x+ydu*p.z;
			qq.y = p.y;
			return qq;
		case 4: 
			qq.z = ydu*p.z-jdu*p.y;
			qq.y = jdu*p.z+ydu*p.y;
			qq.x = p.x;
			return qq;
		case 5:
			qq.y = ydu*p.y-jdu*p.x;
			qq.x = jdu*p.y+ydu*p.x;
			qq.z = p.z;
			return qq;
		default:
			return qq;
		}
	}

//rotates the orientation matrix about the x axis
void x_xuanzhuan(double p)
{
	double s = Math.sin(p*Math.PI/180);
	double c = Math.cos(p*Math.PI/180);
	double xda11 = da11;
	double xda21 = c*da21 + s*da31;
	double xda31 = -s*da21 + c*da31;

	double xda12 = da12;
	double xda22 = c*da22 + s*da32;
	double xda32 = -s*da22 + c*da32;

	double xda13 = da13;
	double xda23 = c*da23 + s*da33;
	double xda33 = -s*da23 + c*da33;

	da11 = xda11;
	da12 = xda12;
	da13 = xda13;

	da21 = xda21;
	da22 = xda22;
	da23 = xda23;

	da31 = xda31;
	da32 = xda32;
	da33 = xda33;
}
//rotates the orientation matrix about the y axis
void y_xuanzhuan(double p)
{
	double s = Math.sin(p*Math.PI/180);
	double c = Math.cos(p*Math.PI/180);
	double xda11 = c*da11 + s*da31;
	double xda21 = da21;
	double xda31 = -s*da11 + c*da31;

	double xda12 = c*da12 + s*da32;
	double xda22 = da22;
	double xda32 = -s*da12 + c*da32;

	double xda13 = c*da13 + s*da33;
	double xda23 = da23;
	double xda33 = -s*da13 + c*da33;

	da11 = xda11;
	da12 = xda12;
	da13 = xda13;

	da21 = xda21;
	da22 = xda22;
	da23 = xda23;

	da31 = xda31;
	da32 = xda32;
	da33 = xda33;
}
//rotates the orientation matrix about the z axis
void z_xuanzhuan(double p)
{
	double s = Math.sin(p*Math.PI/180);
	double c = Math.cos(p*Math.PI/180);
	double xda11 = da11*c + da21*s;
	double xda21 = -da11*s + da21*c;
	double xda31 = da31;

	double xda12 = da12*c + da22*s;
	double xda22 = -da12*s + da22*c;
	double xda32 =  da32;

	double xda13 = da13*c + da23*s;
	double xda23 = -da13*s + da23*c;
	double xda33 = da33;

	da11 = xda11;
	da12 = xda12;
	da13 = xda13;

	da21 = xda21;
	da22 = xda22;
	da23 = xda23;

	da31 = xda31;
	da32 = xda32;
	da33 = xda33;
}
//transforms desp by the orientation matrix into msp
	void dbh3(Point3d msp,Point3d desp)
{
	msp.x = desp.x*da11 + desp.y*da12 + desp.z*da13;
	msp.y = desp.x*da21 + desp.y*da22 + desp.z*da23;
	msp.z = desp.x*da31 + desp.y*da32 + desp.z*da33;
}
}
