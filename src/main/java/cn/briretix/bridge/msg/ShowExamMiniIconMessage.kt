package cn.briretix.bridge.msg

/**
 * Tells the board the quiz panel was hidden, so it shows the quiz's small icon instead.
 */
class ShowExamMiniIconMessage : Message("showExamMiniIcon", null)
