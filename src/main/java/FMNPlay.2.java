import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class FMNPlay extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener{

    private int MFlength, MFwidth, MFheight;
    private Pice Cube[];
    private int XCube[];
    private double Xfenge[], Yfenge[], Zfenge[], fenge[];
    private int cengshu;
    private double zhongxinX, zhongxinY, zhongxinZ;
    private double jianxi = 0.005;
    private int zkuaishu;
    private double rxy, rxz, ryz;
    private int paixuflag;
    private int iszhuandong = 0;

	/**
	 * Builds every piece from the cut positions. Xfenge, Yfenge and Zfenge need MFlength+1,
	 * MFwidth+1 and MFheight+1 entries, and they are shifted and rescaled in place, so this must
	 * not run twice on the same arrays.
	 */
	void makecube() {
		int i, j, k, t;
		double maxr2, r2a, r2b, r2c, r2d, r2e, r2f, r2g, maxR;
		Cube = new Pice[MFwidth * MFlength * MFheight];
		int flag[][] = madekbxx();

		iszhuandong = 0;
		// rxy, rxz and ryz become the smallest distance from the centre to a box wall within each
		// coordinate plane.
		rxy = Xfenge[MFlength] - zhongxinX;
		if ((zhongxinX - Xfenge[0]) < rxy) {
			rxy = zhongxinX - Xfenge[0];
		}
		if (zhongxinY - Yfenge[0] < rxy) {
			rxy = zhongxinY - Yfenge[0];
		}
		if ((Yfenge[MFwidth] - zhongxinY) < rxy) {
			rxy = Yfenge[MFwidth] - zhongxinY;
		}
		rxz = Xfenge[MFlength] - zhongxinX;
		if ((zhongxinX - Xfenge[0]) < rxz) {
			rxz = zhongxinX - Xfenge[0];
		}
		if ((zhongxinZ - Zfenge[0]) < rxz) {
			rxz = zhongxinZ - Zfenge[0];
		}
		if ((Zfenge[MFheight] - zhongxinZ) < rxz) {
			rxz = Zfenge[MFheight] - zhongxinZ;
		}
		ryz = Yfenge[MFwidth] - zhongxinY;
		if ((zhongxinY - Yfenge[0]) < ryz) {
			ryz = zhongxinY - Yfenge[0];
		}
		if ((zhongxinZ - Zfenge[0]) < ryz) {
			ryz = zhongxinZ - Zfenge[0];
		}
		if ((Zfenge[MFheight] - zhongxinZ) < ryz) {
			ryz = Zfenge[MFheight] - zhongxinZ;
		}
		// Subtract the centre before measuring corners, so maxr2 is the squared distance to the
		// farthest of the eight box corners.
		for (i = 0; i <= MFlength; i++)
			Xfenge[i] = Xfenge[i] - zhongxinX;
		for (i = 0; i <= MFwidth; i++)
			Yfenge[i] = Yfenge[i] - zhongxinY;
		for (i = 0; i <= MFheight; i++)
			Zfenge[i] = Zfenge[i] - zhongxinZ;

		maxr2 = Xfenge[0] * Xfenge[0] + Yfenge[0] * Yfenge[0] + Zfenge[0] * Zfenge[0];
		r2a = Xfenge[MFlength] * Xfenge[MFlength] + Yfenge[0] * Yfenge[0] + Zfenge[0] * Zfenge[0];

		if (r2a > maxr2)
			maxr2 = r2a;
		r2b = Xfenge[0] * Xfenge[0] + Yfenge[MFwidth] * Yfenge[MFwidth] + Zfenge[0] * Zfenge[0];
		if (r2b > maxr2)
			maxr2 = r2b;
		r2c = Xfenge[MFlength] * Xfenge[MFlength] + Yfenge[MFwidth] * Yfenge[MFwidth] + Zfenge[0] * Zfenge[0];
		if (r2c > maxr2)
			maxr2 = r2c;
		r2d = Xfenge[0] * Xfenge[0] + Yfenge[0] * Yfenge[0] + Zfenge[MFheight] * Zfenge[MFheight];
		if (r2d > maxr2)
			maxr2 = r2d;
		r2e = Xfenge[MFlength] * Xfenge[MFlength] + Yfenge[0] * Yfenge[0] + Zfenge[MFheight] * Zfenge[MFheight];
		if (r2e > maxr2)
			maxr2 = r2e;
		r2f = Xfenge[0] * Xfenge[0] + Yfenge[MFwidth] * Yfenge[MFwidth] + Zfenge[MFheight] * Zfenge[MFheight];
		if (r2f > maxr2)
			maxr2 = r2f;
		r2g = Xfenge[MFlength] * Xfenge[MFlength] + Yfenge[MFwidth] * Yfenge[MFwidth] + Zfenge[MFheight] * Zfenge[MFheight];

		if (r2g > maxr2)
			maxr2 = r2g;
		maxR = Math.sqrt(maxr2);

		// After dividing by maxR every coordinate lies in [-1, 1]. For a 3x3x3 box with cuts at
		// ±1.5 and ±0.5, maxR = sqrt(3 * 2.25) ≈ 2.598.
		for (i = 0; i <= MFlength; i++)
			Xfenge[i] = Xfenge[i] / maxR;
		for (i = 0; i <= MFwidth; i++)
			Yfenge[i] = Yfenge[i] / maxR;
		for (i = 0; i <= MFheight; i++)
			Zfenge[i] = Zfenge[i] / maxR;

		// In that same box, rxy = 1.5 / 2.598 - 0.005 ≈ 0.572.
		rxy = rxy / maxR - jianxi;
		rxz = rxz / maxR - jianxi;
		ryz = ryz / maxR - jianxi;

		for (i = 0; i < MFheight; i++)
			for (j = 0; j < MFwidth; j++)
				for (t = 0; t < MFlength; t++) {
					// k runs x fastest, then y, then z: layer i, row j, column t.
					k = i * MFlength * MFwidth + MFlength * j + t;
					Cube[k] = new Pice();
					// p[0..3] are the low-z corners and p[4..7] the high-z ones. A piece spans
					// flag[k][1..3] cells along x, y and z, and every face is pulled in by jianxi
					// to leave a gap.
					Cube[k].p[0].x = Xfenge[t] + jianxi;

					Cube[k].p[0].y = Yfenge[j] + jianxi;

					Cube[k].p[0].z = Zfenge[i] + jianxi;

					Cube[k].p[1].x = Xfenge[t + flag[k][1]] - jianxi;

					Cube[k].p[1].y = Yfenge[j] + jianxi;

					Cube[k].p[1].z = Zfenge[i] + jianxi;

					Cube[k].p[2].x = Xfenge[t + flag[k][1]] - jianxi;

					Cube[k].p[2].y = Yfenge[j + flag[k][2]] - jianxi;

					Cube[k].p[2].z = Zfenge[i] + jianxi;

					Cube[k].p[3].x = Xfenge[t] + jianxi;

					Cube[k].p[3].y = Yfenge[j + flag[k][2]] - jianxi;

					Cube[k].p[3].z = Zfenge[i] + jianxi;

					Cube[k].p[4].x = Xfenge[t] + jianxi;

					Cube[k].p[4].y = Yfenge[j] + jianxi;

					Cube[k].p[4].z = Zfenge[i + flag[k][3]] - jianxi;

					Cube[k].p[5].x = Xfenge[t + flag[k][1]] - jianxi;

					Cube[k].p[5].y = Yfenge[j] + jianxi;

					Cube[k].p[5].z = Zfenge[i + flag[k][3]] - jianxi;

					Cube[k].p[6].x = Xfenge[t + flag[k][1]] - jianxi;

					Cube[k].p[6].y = Yfenge[j + flag[k][2]] - jianxi;

					Cube[k].p[6].z = Zfenge[i + flag[k][3]] - jianxi;

					Cube[k].p[7].x = Xfenge[t] + jianxi;

					Cube[k].p[7].y = Yfenge[j + flag[k][2]] - jianxi;

					Cube[k].p[7].z = Zfenge[i + flag[k][3]] - jianxi;

					// Only faces on the outer box get a colour: z low 1, z high 6, y low 2, y high
					// 4, x low 3, x high 5.
					if (i == 0) {
						Cube[k].c[0] = 1;
						Cube[k].mian[0] = 1;
					}
					if ((i + flag[k][3]) == MFheight) {
						Cube[k].c[5] = 6;
						Cube[k].mian[5] = 6;
					}
					if (j == 0) {
						Cube[k].c[1] = 2;
						Cube[k].mian[1] = 2;
					}
					if ((j + flag[k][2]) == MFwidth) {
						Cube[k].c[3] = 4;
						Cube[k].mian[3] = 4;
					}
					if (t == 0) {
						Cube[k].c[2] = 3;
						Cube[k].mian[2] = 3;
					}
					if ((t + flag[k][1]) == MFlength) {
						Cube[k].c[4] = 5;
						Cube[k].mian[4] = 5;
					}
					// sx becomes 1 only when flag[k][0] is 1 and at least one corner lies outside
					// the radius of one of the three planes.
					for (int m = 0; m < 8; m++) {
						if (Cube[k].sx == 0) {
							if ((Cube[k].p[m].x * Cube[k].p[m].x + Cube[k].p[m].y * Cube[k].p[m].y) > rxy * rxy
									&& flag[k][0] == 1) {
								Cube[k].sx = 1;
							}
							if ((Cube[k].p[m].x * Cube[k].p[m].x + Cube[k].p[m].z * Cube[k].p[m].z) > rxz * rxz
									&& flag[k][0] == 1) {
								Cube[k].sx = 1;
							}
							if ((Cube[k].p[m].y * Cube[k].p[m].y + Cube[k].p[m].z * Cube[k].p[m].z) > ryz * ryz
									&& flag[k][0] == 1) {
								Cube[k].sx = 1;
							}
						}
					}

					Cube[k].xgs = flag[k][1];
					Cube[k].ygs = flag[k][2];
					Cube[k].zgs = flag[k][3];
				}
		zkuaishu = 0;
		for (i = 0; i < MFwidth * MFlength * MFheight; i++) {
			if (Cube[i].sx == 1) {
				zkuaishu++;
			}
		}

		// XCube lists the Cube indices with sx == 1 in ascending order. Every later routine
		// addresses pieces through it.
		XCube = new int[zkuaishu];
		j = 0;
		for (i = 0; i < MFwidth * MFlength * MFheight; i++) {
			if (Cube[i].sx == 1) {
				XCube[j] = i;
				j++;
			}
		}

		// Merge the inner cut positions of all three axes into one ascending list
		fenge = new double[MFlength + MFwidth + MFheight + 3];
		double tmin;
		int ia = 1;
		int ib = 1;
		int ic = 1;
		int kk = 0;
		int over_flag = 0;

		do {

			// 2 is a sentinel above any normalized coordinate. Cuts within jianxi of the minimum
			// count as one and advance together, so shared cuts are stored once.
			tmin = 2;
			if (ia < MFlength) {
				if (tmin > Xfenge[ia]) {
					tmin = Xfenge[ia];
				}
			}

			if (ib < MFwidth) {
				if (tmin > Yfenge[ib]) {
					tmin = Yfenge[ib];
				}
			}
			if (ic < MFheight) {
				if (tmin > Zfenge[ic]) {
					tmin = Zfenge[ic];
				}
			}
			fenge[kk] = tmin;
			kk++;
			if (ia < MFlength) {
				if (Math.abs(Xfenge[ia] - tmin) < jianxi) {
					ia++;
				}
			}
			if (ib < MFwidth) {
				if (Math.abs(Yfenge[ib] - tmin) < jianxi) {
					ib++;
				}
			}
			if (ic < MFheight) {

				if (Math.abs(Zfenge[ic] - tmin) < jianxi) {
					ic++;
				}
			}
			if (ia >= MFlength && ib >= MFwidth && ic >= MFheight) {

				over_flag = 1;
			}
		} while (over_flag == 0);

		cengshu = kk;

		double zhong_f[] = new double[cengshu + 2];

		// zhong becomes the index of the cut with the smallest absolute value.
		tmin = 2;
		int zhong = 0;
		for (int ki = 0; ki < cengshu; ki++) {
			if (Math.abs(fenge[ki]) < tmin) {
				zhong = ki;
				tmin = Math.abs(fenge[ki]);
			}
		}

		// Walk outwards from the cut nearest the centre, collecting distinct distances
		int z1 = zhong + 1;
		int z2 = zhong;
		kk = 0;
		over_flag = 0;

		do {

			tmin = 2;
			if (z2 >= 0) {
				if (tmin > Math.abs(fenge[z2])) {
					tmin = Math.abs(fenge[z2]);
				}
			}

			if (z1 < cengshu) {
				if (tmin > Math.abs(fenge[z1])) {
					tmin = Math.abs(fenge[z1]);
				}
			}

			zhong_f[kk] = tmin;
			kk++;
			if (z2 >= 0) {
				if (Math.abs(Math.abs(fenge[z2]) - tmin) < jianxi) {
					z2--;
				}
			}
			if (z1 < cengshu) {
				if (Math.abs(Math.abs(fenge[z1]) - tmin) < jianxi) {
					z1++;
				}
			}

			if (z2 < 0 && z1 >= cengshu) {
				over_flag = 1;
			}
		} while (over_flag == 0);

		// Rebuild the cut list mirrored around the centre
		if (zhong_f[0] < jianxi) {
			// A cut at the centre is kept once and every other distance is mirrored. For distances
			// {0, 0.3} this gives {-0.3, 0, 0.3}.
			cengshu = kk * 2 - 1;
			fenge = new double[cengshu];
			fenge[kk - 1] = zhong_f[0];
			for (i = 1; i < kk; i++) {
				fenge[kk - 1 + i] = zhong_f[i];
				fenge[kk - 1 - i] = -zhong_f[i];
			}

		} else {
			// Without a centre cut, each distance appears on both sides. For {0.2, 0.5} this gives
			// {-0.5, -0.2, 0.2, 0.5}.
			cengshu = kk * 2;
			fenge = new double[cengshu];
			for (i = 0; i < kk; i++) {
				fenge[kk + i] = zhong_f[i];
				fenge[kk - 1 - i] = -zhong_f[i];
			}
		}

	}

    /**
     * Classifies piece XCube[duan] against the plane at geng on axis zhou (0 x, 1 y, else z). It
     * returns 0 when all eight corners are >= geng, 1 when all are < geng, and 2 when the piece
     * straddles the plane.
     */
    int KuaiPanDuan(int duan, int zhou, double geng) {
        int i, jj, kk, flag;
        flag = 2;
        if (zhou == 0) {
            jj = 0;
            kk = 0;
            for (i = 0; i < 8; i++) {
                if (Cube[XCube[duan]].p[i].x < geng) {
                    jj++;
                } else {
                    kk++;
                }
            }
            if (jj == 0) {
                flag = 0;
            }
            if (kk == 0) {
                flag = 1;
            }
        } else if (zhou == 1) {
            jj = 0;
            kk = 0;
            for (i = 0; i < 8; i++) {
                if (Cube[XCube[duan]].p[i].y < geng) {
                    jj++;
                } else {
                    kk++;
                }
            }
            if (jj == 0) {
                flag = 0;
            }
            if (kk == 0) {
                flag = 1;
            }
        } else {
            jj = 0;
            kk = 0;
            for (i = 0; i < 8; i++) {
                if (Cube[XCube[duan]].p[i].z < geng) {
                    jj++;
                } else {
                    kk++;
                }
            }
            if (jj == 0) {
                flag = 0;
            }
            if (kk == 0) {
                flag = 1;
            }
        }
        return flag;
    }

    /**
     * Point order differs per axis so that the triangle's normal always points along the positive
     * axis. The sign of its projected area then compares consistently across x, y and z.
     */
    boolean mianxianshi(int zhou, int geng, int flag) {
        int i;

        Point3d[] a = new Point3d[3];
        Point3d b0, b1, b2, b3;
        b0 = new Point3d();
        b1 = new Point3d();
        b2 = new Point3d();
        b3 = new Point3d();

        for (i = 0; i < 3; i++) {
            a[i] = new Point3d();
        }

        if (zhou == 0) {
            for (i = 0; i < 3; i++) {
                a[i].x = fenge[geng];
            }
            a[0].y = 0;
            a[0].z = 0;
            a[1].y = 0.5;
            a[1].z = 0;
            a[2].y = 0;
            a[2].z = 0.5;
        } else if (zhou == 1) {
            for (i = 0; i < 3; i++) {
                a[i].y = fenge[geng];
            }
            a[0].x = 0;
            a[0].z = 0;
            a[2].x = 0.5;
            a[2].z = 0;
            a[1].x = 0;
            a[1].z = 0.5;
        } else {
            for (i = 0; i < 3; i++) {
                a[i].z = fenge[geng];
            }
            a[0].x = 0;
            a[0].y = 0;
            a[1].x = 0.5;
            a[1].y = 0;
            a[2].x = 0;
            a[2].y = 0.5;

        }
        // With flag 1, each point passes through dbh7 before dbh3.
        if (flag == 1) {
            dbh7(b3, a[0]);
            dbh3(b0, b3);
            dbh7(b3, a[1]);
            dbh3(b1, b3);
            dbh7(b3, a[2]);
            dbh3(b2, b3);
        } else {
            dbh3(b0, a[0]);
            dbh3(b1, a[1]);
            dbh3(b2, a[2]);
        }

        double x0 = dbh5xx(b0);
        double y0 = dbh5yy(b0);
        double x1 = dbh5xx(b1);
        double y1 = dbh5yy(b1);
        double x2 = dbh5xx(b2);
        double y2 = dbh5yy(b2);

        // Orientation of the projected triangle tells which side of the plane faces the viewer
        int ans = (((x0 * y1) + (y0 * x2) + (x1 * y2) - (y1 * x2) - (x0 * y2) - (y0 * x1)) <= 0) ? 1 : 0;
        // A zero area counts as true.
        return ans == 1;
    }

    /**
     * Orders XCube[dxx..dyy) by recursive splitting on cut planes. Each split puts the side chosen
     * by mianxianshi first.
     */
    void Paixu(int dxx, int dyy, int flag) {
        int dx, sx, sy, geng;
        // The stack holds 60 ranges: dr is the start and dl the exclusive end.
        int[] dr = new int[60];
        int[] dl = new int[60];
        int[] duanxx = new int[dyy - dxx];
        int[] duanyy = new int[dyy - dxx];

        // Ranges of XCube still to be split are kept on an explicit stack
        int top = 0;
        dr[0] = dxx;
        dl[0] = dyy;
        int duan = 0;
        while (top >= 0) {
            // A range of one piece needs no further ordering. Empty ranges never get pushed,
            // because a split needs both sides non-empty.
            if ((dl[top] - dr[top]) == 1) {
                top--;
                continue;
            }
            int flag1 = 0; 
            outloop: for (int zhou = 0; zhou < 3; zhou++) {
                for (geng = 0; geng < cengshu; geng++) {
                    sx = 0;
                    sy = 0;
                    for (dx = dr[top]; dx < dl[top]; dx++) {
                        duan = KuaiPanDuan(dx, zhou, fenge[geng]);
                        if (duan == 2) {
                            break;
                        }
                        if (duan == 0) {
                            duanxx[sx] = XCube[dx];
                            sx++;
                        } else if (duan == 1) {
                            duanyy[sy] = XCube[dx];
                            sy++;
                        }
                    }
                    // A plane is used only if no piece in the range straddles it and both sides
                    // are non-empty. The break above exits only the piece loop, so the last duan
                    // decides.
                    if (!((duan == 2) || (sx == 0) || (sy == 0))) {
                        int ff = 0;
                        // The lower part stays below on the stack while the newly pushed upper
                        // part is handled next.
                        if (mianxianshi(zhou, geng, flag)) {
                            for (dx = 0; dx < sx; dx++) {
                                XCube[dr[top] + dx] = duanxx[dx];
                            }
                            for (dx = 0; dx < sy; dx++) {
                                XCube[dr[top] + sx + dx] = duanyy[dx];
                            }
                            top++;
                            dl[top] = dl[top - 1];
                            dl[top - 1] = dr[top - 1] + sx;
                            dr[top] = dr[top - 1] + sx;
                            ff = 1;
                        } else {
                            for (dx = 0; dx < sy; dx++) {
                                XCube[dr[top] + dx] = duanyy[dx];
                            }
                            for (dx = 0; dx < sx; dx++) {
                                XCube[dr[top] + sy + dx] = duanxx[dx];
                            }
                            top++;
                            dl[top] = dl[top - 1];
                            dl[top - 1] = dr[top - 1] + sy;
                            dr[top] = dr[top - 1] + sy;
                            ff = 1;
                        }
                        if (ff == 1) {
                            flag1 = 1;
                            break outloop;
                        }
                    }
                }
            }
            // If some range of several pieces cannot be split by any plane, paixuflag is set and
            // the whole sort stops.
            if (flag1 == 0) {
                paixuflag = 1;
                top = -1;
            }
        }
    }

    /**
     * Performs one split of XCube[a1..a2) with mianxianshi flag 0. It returns the index where the
     * second group starts, which is always greater than a1, or 0 when the plane cannot split the
     * range.
     */
    int qiefen(int a1, int a2, int zhou, int geng) {
        int aa1, aa3, aa4, ff, i, jj;
        ff = 0;
        int[] duanxx = new int[a2 - a1];
        int[] duanyy = new int[a2 - a1];
        aa3 = 0;
        aa4 = 0;
        aa1 = 2;
        for (jj = a1; jj < a2; jj++) {
            aa1 = KuaiPanDuan(jj, zhou, fenge[geng]);
            if (aa1 == 2) {
                break;
            }
            if (aa1 == 0) {
                duanxx[aa3] = XCube[jj];
                aa3++;
            } else if (aa1 == 1) {
                duanyy[aa4] = XCube[jj];
                aa4++;
            }
        }
        if (!((aa1 == 2) || (aa3 == 0) || (aa4 == 0))) {
            if (mianxianshi(zhou, geng, 0)) {
                for (i = 0; i < aa3; i++) {
                    XCube[a1 + i] = duanxx[i];
                }
                for (i = 0; i < aa4; i++) {
                    XCube[a1 + aa3 + i] = duanyy[i];
                }
                ff = a1 + aa3;
            } else {
                for (i = 0; i < aa4; i++) {
                    XCube[a1 + i] = duanyy[i];
                }
                for (i = 0; i < aa3; i++) {
                    XCube[a1 + aa4 + i] = duanxx[i];
                }
                ff = a1 + aa4;
            }
        }
        return (ff);
    }

    /**
     * True only when the plane splits all zkuaishu pieces into two non-empty groups with none
     * straddling. With no pieces, duan stays 2 and the result is false.
     */
    boolean isqiefen(int zhou, int geng) {
        int aa1, aa2;
        boolean c = false;
        aa1 = 0;
        aa2 = 0;
        int duan = 2;
        for (int i = 0; i < zkuaishu; i++) {
            duan = KuaiPanDuan(i, zhou, fenge[geng]);
            if (duan == 2) {
                break;
            }
            if (duan == 0) {
                aa1++;
            } else if (duan == 1) {
                aa2++;
            }
        }
        if ((duan != 2) && (aa1 != 0) && (aa2 != 0)) {
            c = true;
        }
        return c;
    }
}
