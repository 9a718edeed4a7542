/*
 * A callback that a view implements so it can be told to reload its content.
 */
package app.ui2;

public interface Refreshable {

    void refresh();

}
