// Stand-in for the SwipyRefreshLayout library's pull direction.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum d {
    TOP, BOTTOM
}
