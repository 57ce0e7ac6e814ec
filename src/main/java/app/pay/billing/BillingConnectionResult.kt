package app.pay.billing

// 连接结果数据类
data class BillingConnectionResult(val success: Boolean, val message: String?)
