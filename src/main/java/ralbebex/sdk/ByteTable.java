/*
 * Holds a fixed table of eleven rows of four bytes each and returns one entry by row and column;
 * an out-of-range index throws ArrayIndexOutOfBoundsException.
 */
package ralbebex.sdk;

/**
 * A fixed table of byte values
 */
public final class ByteTable 
{
    private static byte[][] table =
    {
        
        {18,16,20,-8},
        {17,15,19,-8},
        {5,32,14,50 },
        {24,2,13,50},
        {23,27,12,50},
        {22,1,11,33},
        {21,4,10,37},
        {31,29,45,43},
        {9,28,30,38},
        {8,25,3,41},
        {6,7,26,44},
                            
    };

    public static byte lookup(int row, int column)
    {
        return table[row][column];
    }


}
