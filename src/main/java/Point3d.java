/** A point in space; the puzzle pieces and the drawing code keep their corners in it. */
class Point3d
{
	double x,y,z;
}
