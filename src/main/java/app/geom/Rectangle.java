/*
 * Holds an axis-aligned box as four public float edges and derives size, containment and a text
 * form from them. Width and height are plain differences, so nothing keeps left at or below right,
 * or bottom at or below top.
 */
package app.geom;

import java.util.List;

public class Rectangle {
    public float left;
    public float bottom;
    public float right;
    public float top;

    public Rectangle()
    {
    }

    /**
     * Edges count as inside: with left 0 and right 10, x = 10 passes and x = 10.01 fails.
     */
    public boolean contains(float x, float y)
    {
        return x >= left && x <= right && y >= bottom && y <= top;
    }

    public float getHeight()
    {
        // Negative when top lies below bottom, since no edge order is enforced.
        return getTop() - getBottom();
    }

    public float getLeft()
    {
        return left;
    }

    public float getBottom()
    {
        return bottom;
    }

    public float getRight()
    {
        return right;
    }

    public float getTop()
    {
        return top;
    }
    public float getWidth()
    {
        return getRight() - getLeft();
    }

    public void setLeft(float value)
    {
        left = value;
    }
    public void setBottom(float value)
    {
        bottom = value;
    }

    public void setRight(float value)
    {
        right = value;
    }

    public void setTop(float value)
    {
        top = value;
    }

    @Override
    public String toString() {
        // Prints the edges in constructor order, for example [0.0,0.0,10.0,5.0].
        return "[" + getLeft() + "," + getBottom() + "," + getRight() + "," + getTop() + "]";
    }

    public Rectangle(float left, float bottom, float right, float top)
    {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    // values are read in the order left, bottom, right, top
    public Rectangle(List<Number> values)
    {
        // Needs at least four entries, or get throws IndexOutOfBoundsException; any entries after
        // the fourth are ignored.
        left = values.get(0).floatValue();
        bottom = values.get(1).floatValue();
        right = values.get(2).floatValue();
        top = values.get(3).floatValue();
    }

}
