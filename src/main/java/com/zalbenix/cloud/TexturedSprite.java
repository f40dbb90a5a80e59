/*
 * Declares an empty type with no fields or methods.
 */
package com.zalbenix.cloud;

public class TexturedSprite {
}
