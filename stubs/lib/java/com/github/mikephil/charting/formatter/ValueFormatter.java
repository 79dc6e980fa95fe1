// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the type PieData.setValueFormatter takes.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
}
