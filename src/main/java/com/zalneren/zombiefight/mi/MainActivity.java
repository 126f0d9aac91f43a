/*
 * Launcher activity that reuses ZombieWalkActivity and loads the native "game" library.
 */
package com.zalneren.zombiefight.mi;

import com.zalneren.zombiewalk.ZombieWalkActivity;

public class MainActivity extends ZombieWalkActivity {
    static {
        System.loadLibrary("game");
    }
}
