package com.zm.common.router

import com.alibaba.android.arouter.facade.template.IProvider

/** A service found by its route (KueRouter.service). */
interface KueRouterService : IProvider
