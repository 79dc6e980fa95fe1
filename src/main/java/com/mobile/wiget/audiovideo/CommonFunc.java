/*
 * Lays out up to 16 video tiles in a square grid and maps between tile index and screen position.
 * s_flex_map picks the grid side from the tile count. s_rect_map holds each cell's left, top,
 * right and bottom as fractions of the whole area, row by row.
 */
package com.mobile.wiget.audiovideo;

import android.graphics.Point;
import android.graphics.Rect;

public class CommonFunc {    
	final static int MAX_COUNT = 16;
    /**
     * Entry count-1 gives the grid side: 1 tile uses 1x1, 2 to 4 tiles use 2x2, 5 to 9 use 3x3,
     * and 10 to 16 use 4x4.
     */
    static int s_flex_map[] = {1, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4};    
    static double s_rect_map[][][] = {
        {  // 1 flex
           {0, 0, 1, 1}
        },
        {  // 2 flex
           {0, 0, 0.5, 0.5},
           {0.5, 0, 1, 0.5},
           {0, 0.5, 0.5, 1},
           {0.5, 0.5, 1, 1}
        },
        {  // 3 flex
           {0, 0, 0.333333, 0.333333},
           {0.333333, 0, 0.666667, 0.333333},
           {0.666667, 0, 1, 0.333333},

           {0, 0.333333, 0.333333, 0.666667},
           {0.333333, 0.333333, 0.666667, 0.666667},
           {0.666667, 0.333333, 1, 0.666667},

           {0, 0.666667, 0.333333, 1},
           {0.333333, 0.666667, 0.666667, 1},
           {0.666667, 0.666667, 1, 1}
        },
        {  // 4 flex
           {0, 0, 0.25, 0.25},
           {0.25, 0, 0.5, 0.25},
           {0.5, 0, 0.75, 0.25},
           {0.75, 0, 1, 0.25},

           {0, 0.25, 0.25, 0.5},
           {0.25, 0.25, 0.5, 0.5},
           {0.5, 0.25, 0.75, 0.5},
           {0.75, 0.25, 1, 0.5},

           {0, 0.5, 0.25, 0.75},
           {0.25, 0.5, 0.5, 0.75},
           {0.5, 0.5, 0.75, 0.75},
           {0.75, 0.5, 1, 0.75},

           {0, 0.75, 0.25, 1},
           {0.25, 0.75, 0.5, 1},
           {0.5, 0.75, 0.75, 1},
           {0.75, 0.75, 1, 1}
        }
    };
    
    public static int getShowRect(int index, int count, Rect total_rect, Rect show_rect) {
        if (count > MAX_COUNT || index >= count || index < 0) {
            return -1;
        }

        if (total_rect == null || show_rect == null) {
            return -1;
        }

        // count is at least 1 here because the check above requires 0 <= index < count.
        int flex = s_flex_map[count-1];
        // Example: with 4 tiles in a 0..800 by 0..600 area, index 3 uses the 2x2 cell {0.5, 0.5,
        // 1, 1}. That gives left 400, top 300, right 800 and bottom 600.
        show_rect.left = total_rect.left + (int) ((total_rect.right - total_rect.left) * s_rect_map[flex-1][index][0]);
        show_rect.top = total_rect.top + (int) ((total_rect.bottom - total_rect.top) * s_rect_map[flex-1][index][1]);
        show_rect.right = total_rect.left + (int) ((total_rect.right - total_rect.left) * s_rect_map[flex-1][index][2]);
        show_rect.bottom = total_rect.top + (int) ((total_rect.bottom - total_rect.top) * s_rect_map[flex-1][index][3]);

        return 0;
    }
    
    public static int getShowNum(int index, int count, Rect total_rect, Point pos_show) {
        if (count > MAX_COUNT || index >= count) {
            return -1;
        }

        if (total_rect == null || pos_show == null) {
            return -1;
        }
        
        int flex = s_flex_map[count-1];
        // The column is the integer share of the offset: x 650 in a 0..800 width with flex 2 gives
        // 1300 / 800 = 1. Clamping keeps a point on the right edge in the last column.
        int width = (pos_show.x - total_rect.left) * flex / (total_rect.right - total_rect.left);
        if (width >= flex) {
            width = flex - 1;
        }
        
        int height = (pos_show.y - total_rect.top) * flex / (total_rect.bottom - total_rect.top);
        if (height >= flex) {
            height = flex - 1;
        }

        // Row-major index: row 1, column 1 in a 2x2 grid gives 3. The result can reach flex*flex -
        // 1 even when that exceeds count - 1; for example, 3 tiles share the 2x2 grid and can
        // return 3.
        int num = height * flex + width;

        return num;
    }
}
