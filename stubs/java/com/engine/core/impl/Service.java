package com.engine.core.impl;

import weaver.hrm.User;

/**
 * Stand-in for the host platform's service base: the user the service acts for.
 */
public class Service {
    protected User user;
}
