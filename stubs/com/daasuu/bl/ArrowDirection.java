// Stands in for BubbleLayout's ArrowDirection (com.daasuu.bl, not served here).
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
