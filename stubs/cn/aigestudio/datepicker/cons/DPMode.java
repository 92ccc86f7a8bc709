// Stand-in for cn.aigestudio.datepicker.cons.DPMode (aigestudio DatePicker, not served).
package cn.aigestudio.datepicker.cons;

/** How many dates a DatePicker lets the user pick. */
public enum DPMode {
    SINGLE, MULTIPLE, NONE
}
