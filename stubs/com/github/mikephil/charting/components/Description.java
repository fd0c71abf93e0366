// Stand-in for the chart library's (MPAndroidChart) Description; the stand-in draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
