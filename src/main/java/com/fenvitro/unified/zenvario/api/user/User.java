package com.fenvitro.unified.zenvario.api.user;

/**
 * The player as the anti-addiction rules see them: a tourist until the real name succeeds, then a
 * child (under 18) or an adult.
 */
public interface User {
    RealNameResult getRealNameResult();

    boolean isTourist();

    boolean isChild();

    boolean isAdult();

    int getAge();
}
