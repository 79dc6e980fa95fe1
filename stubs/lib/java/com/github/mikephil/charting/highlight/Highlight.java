// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: a highlighted value (opaque here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
