/*
 * Host activity registry that BaseFragment instances join and leave for back handling.
 */
package com.velnofen.torvarel.common.activity;

public interface BackHandledInterface {
    void addFragmet(BaseFragment fragment);

    void removeFragment(BaseFragment fragment);
}
