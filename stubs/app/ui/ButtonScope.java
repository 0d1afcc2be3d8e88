// Stand-in for Compose foundation's RowScope (a button's content receiver) under a renamed name.
package app.ui;

public interface ButtonScope {
}
