package com.zalbenix.blockpin;

/**
 * Empty holder kept by GameScreen.
 */
public class ButtonLayout {
}
