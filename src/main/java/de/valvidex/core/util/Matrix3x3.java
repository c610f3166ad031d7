/*
 * A 3x3 float matrix stored row by row in v, used to map single corner points and whole corner
 * sets.
 */
package de.valvidex.core.util;

public class Matrix3x3{

  public float [] v;

  public Matrix3x3(float v0, float v1, float v2,
            float v3, float v4, float v5,
            float v6, float v7, float v8){
    this.v =
        new float[]{v0, v1, v2,
                    v3, v4, v5,
                    v6, v7, v8};
  }

  // mode 1: row-major input, otherwise column-major
  public static Matrix3x3 create(float[] ar, int mode){
    if ( mode == 1 ) {
      Matrix3x3 mat = new Matrix3x3(
          ar[0], ar[1], ar[2],
          ar[3], ar[4], ar[5],
          ar[6], ar[7], ar[8]
      );
      return mat;
    } else {
      // Otherwise the input is read column by column, so ar[1] lands in row 1, column 0.
      Matrix3x3 mat = new Matrix3x3(
          ar[0], ar[3], ar[6],
          ar[1], ar[4], ar[7],
          ar[2], ar[5], ar[8]
      );
      return mat;
    }
  }

  @Override
  public String toString(){
    return String.format(
        "%9.05f %9.05f %9.05f\n" +
        "%9.05f %9.05f %9.05f\n" +
        "%9.05f %9.05f %9.05f\n",
        Float.valueOf(v[0]), Float.valueOf(v[1]), Float.valueOf(v[2]),
        Float.valueOf(v[3]), Float.valueOf(v[4]), Float.valueOf(v[5]),
        Float.valueOf(v[6]), Float.valueOf(v[7]), Float.valueOf(v[8])
    );
  }

  /**
   * Multiplies the matrix by the point's first three coordinates as a column vector and returns a
   * new point. For example, with v = 2,0,0,0,1,0,0,0,1 the point (3,4,1) becomes (6,4,1).
   */
  public CornerPoint transform(CornerPoint cp){
    CornerPoint cp2 = CornerPoint.create();
    for(int i=0;i<3;++i) {
      float t = 0;
      for (int j=0;j<3;++j){
        t = t + v[i*3+j]*cp.coords[j];
      }
      cp2.coords[i] = t;
    }
    return cp2;

  }

  /**
   * Returns a new set with each point transformed in order; the input set is not modified.
   */
  public CornerSet transformAll(CornerSet cs){
    CornerSet cs2 = new CornerSet();
    for (int i=0; i<cs.points.size(); ++i){
      CornerPoint cp2 = transform(cs.getCorner(i));
      cs2.points.add(cp2);
    }
    return cs2;
  }


}
