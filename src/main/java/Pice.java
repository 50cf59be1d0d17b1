/**
 * Stores a block's eight corner points, face colors and face flags, and rotates the corners in
 * place within one coordinate plane.
 */
class Pice
{
	int sx,gl,xgs,ygs,zgs;//sx:形状；gl：越底部坐标高度；xgs,ygs,zgs:大小
	Point3d p[]=new Point3d[8];//3维坐标,基本坐标，实际图象时加上中心点坐标
	int c[]=new int[6];//颜色
	int mian[]=new int[6];//6个面是否存在
	Pice()
	{
		for(int i=0;i<8;i++)
			p[i]=new Point3d();
		for(int i=0;i<6;i++)
			c[i]=0; 
		for(int i=0;i<6;i++)
			mian[i]=0;
		gl=0;sx=0;xgs=1;ygs=1;zgs=1;
	}
	void zhuandong(int dim,double angle) //块绕dim轴旋转angle度(立方体的旋转)
	{
	double a,b;
	// Math.sin and Math.cos need radians.
	angle=angle*Math.PI/180.0;//转为弧度
	a=Math.sin(angle);  b=Math.cos(angle);
	switch(dim)
		{
		// The old coordinate is kept in a local because the second formula still reads it; 90°
		// turns (1,0) into (0,1).
		case 0://XY面
			for(int i=0;i<8;i++) { double xr=p[i].x*b-p[i].y*a; p[i].y=p[i].x*a+p[i].y*b; p[i].x=xr; }; break;
		case 1:
			for(int i=0;i<8;i++) { double zr=p[i].z*b-p[i].x*a; p[i].x=p[i].z*a+p[i].x*b; p[i].z=zr; }; break;
		case 2:
			for(int i=0;i<8;i++) { double yr=p[i].y*b-p[i].z*a; p[i].z=p[i].y*a+p[i].z*b; p[i].y=yr; }; break;
		case 3:
			for(int i=0;i<8;i++) { double xr=p[i].x*b-p[i].z*a; p[i].z=p[i].x*a+p[i].z*b; p[i].x=xr; }; break;
		case 4:
			for(int i=0;i<8;i++) { double zr=p[i].z*b-p[i].y*a; p[i].y=p[i].z*a+p[i].y*b; p[i].z=zr; }; break;
		// Cases 5, 3 and 4 turn the planes of cases 0, 1 and 2 the opposite way.
		case 5:
			for(int i=0;i<8;i++) { double yr=p[i].y*b-p[i].x*a; p[i].x=p[i].y*a+p[i].x*b; p[i].y=yr; }; break;
		}
	}
	
}
