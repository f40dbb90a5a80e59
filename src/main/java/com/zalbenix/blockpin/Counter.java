/*
 * Wraps one mutable int value that starts at zero.
 */
package com.zalbenix.blockpin;

/*--------------------------------------------------------------
   Game Counter
--------------------------------------------------------------*/
public class Counter
{
    public int value;

    public Counter()
    {
        this.value = 0;
    }
}
