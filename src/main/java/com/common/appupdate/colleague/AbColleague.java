/*
 * Base for the update colleagues: holds the mediator that each subclass calls back through, set
 * once by this constructor.
 */
package com.common.appupdate.colleague;

import com.common.appupdate.mediator.IMediator;

/**
 * @Description: 同事父类
 */
public abstract class AbColleague {

    IMediator mediator;

    public AbColleague(IMediator mediator) {
        this.mediator = mediator;
    }

    public IMediator getMediator() {
        return mediator;
    }
}
