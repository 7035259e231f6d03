package service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The balance query service; no module of this app provides it.
 */
interface IQueryBalanceService : IProvider
