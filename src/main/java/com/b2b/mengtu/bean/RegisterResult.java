/*
 * Carries a registration reply: what BaseResult declares plus a Result holding one int
 * RegisterStatus, which reads 0 until setRegisterStatus is called.
 */
package com.b2b.mengtu.bean;

public class RegisterResult extends BaseResult{

    private ResultStatus Result;

    public ResultStatus getResult() {
        return Result;
    }

    public void setResult(ResultStatus result) {
        Result = result;
    }

    /**
     * A non-static inner class, so each ResultStatus holds a reference to a RegisterResult and
     * must be created through one, as in result.new ResultStatus().
     */
    public class ResultStatus{
        private int RegisterStatus;

        public int getRegisterStatus() {
            return RegisterStatus;
        }

        public void setRegisterStatus(int registerStatus) {
            RegisterStatus = registerStatus;
        }
    }
}
