package cn.renlalia.xlm.web.handler.query;

import java.math.BigInteger;
import java.util.List;

/**
 * 分页结果：当前页的数据与总数
 */
public class Page<T> {

    private List<T> list;

    /**
     * Set separately from list; nothing here keeps the two consistent.
     */
    private BigInteger total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public BigInteger getTotal() {
        return total;
    }

    public void setTotal(BigInteger total) {
        this.total = total;
    }
}
