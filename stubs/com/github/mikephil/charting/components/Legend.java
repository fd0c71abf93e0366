// Stand-in for the chart library's (MPAndroidChart) Legend; the stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
