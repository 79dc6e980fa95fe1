// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the formatter that shows values as percentages.
package com.github.mikephil.charting.formatter;

public class PercentFormatter implements ValueFormatter {
}
