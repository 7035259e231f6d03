package com.bravavik.android.geometry;

/**
 * <p>
 *  几何计算工具类
 * </p>
 *
 */
public final class GeometryUtils
{

    /** 默认误差 */
    public static final float EPSILON = 0.0001f;

    private GeometryUtils()
    {

    }

    public static float floatMod(float a, int b)
    {
        int n = (int)(a / b);

        // Truncation rounds toward zero, so when a and b differ in sign and do not divide evenly,
        // n is lowered by one; e.g. a=-7.5, b=2 gives n=-3 and result 0.5.
        if(b * Math.signum(a) < 0)
        {// 需要进行调整
            if(n * b != a)
            {// 说明需要调整+-1
                n--;
            }
        }

        // The result takes the sign of b, unlike the % operator.
        return a - (n * b);
    }

    /**
     *  计算距离
     * @param sx 开始点x坐标
     * @param sy 开始点y坐标
     * @param ex 结束点x坐标
     * @param ey 结束点y坐标
     */
    public static float distance(float sx, float sy, float ex, float ey)
    {
        float x = ex - sx, y = ey - sy;
        return (float) Math.hypot(x, y);
    }

    public static int floorMod(int a, int b)
    {// int 类型取模
        int n =  a / b;

        // The XOR is negative exactly when a and b differ in sign; e.g. a=-7, b=3 gives n=-2,
        // lowered to -3, result 2.
        if(((a ^ b) < 0) && n * b != a)
        {// 异或操作，符号不同且不能整除时, n 是向零取整的结果
            // floor函数是<=n的最大整数，则当a^b<0时，n应该是n-1
            n--;
        }

        return a - (n * b);
    }

    /**
     *  计算矩形最远端点距离点(tx,ty)的距离
     * @param tx 点(可能在矩形内也可能在矩形外)的x坐标
     * @param ty 点(可能在矩行内也可能在矩形外)y坐标
     * @param left 矩形左边x坐标
     * @param top 矩形上边y坐标
     * @param right 矩形右边x坐标
     * @param bottom 矩形下边y坐标
     */
    public static float maxCornerDistance(float tx, float ty, float left, float top, float right, float bottom)
    {
        return max4(
                distance(tx, ty, left, top),
                distance(tx, ty, right, top),
                distance(tx, ty, right, bottom),
                distance(tx, ty, left, bottom)
        );
    }

    private static float max4(float A, float B, float C, float D)
    {// 找出A，B，C，D中的最大值
        // On ties the later argument wins, which returns the same value.
        return (A > B && A > C && A > D) ? A : (B > C && B > D ? B : (C > D ? C : D));
    }

    /**
     *  查看start在距离range内是否可以到达end
     * @param start 开始点
     * @param end 结束点
     * @param range 距离
     */
    public static boolean withinReach(float start, float end, float range)
    {
        // Only checks forward reach; an end below start always counts as reachable.
        return start + range >= end;
    }

    public static float lerp(float start, float end, float point)
    {
        // point 0 gives start, 1 gives end; values outside 0..1 extrapolate.
        return (1 - point) * start + point * end;
    }

}
