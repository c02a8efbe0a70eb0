/*
 * Pairs a fixed-size int array with a fill count and a finished flag, all public.
 */
package unnamed;

public class IntQueue {
    public int size;

    public int[] values;

    public int count;

    public boolean finished;

    public IntQueue(int size) {
        this.size = size;
        values = new int[size];
        count = 0;
        finished = false;
    }
}
