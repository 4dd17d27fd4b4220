/*
 * Turns the pageNumber and pageSize values of the merge context into a zero-based first-row offset
 * and a row limit, clamping each input to at least 1.
 */
package cn.renlalia.xlm.web.handler.query;

/**
 * 分页上下文
 * <p>
 */
public class PageContext {
    private Integer pageSize;
    private Integer pageNumber;
    private int firstResult;
    private int maxResults;

    public PageContext(QueryContext queryContext) {
        // Both values must be Integer instances in the context map, or the cast fails.
        this.pageNumber = (Integer) queryContext.getMergeContext().getContext().get("pageNumber");
        this.pageNumber = (pageNumber != null && pageNumber >= 1) ? pageNumber : 1;
        this.pageSize = (Integer) queryContext.getMergeContext().getContext().get("pageSize");
        this.pageSize = (pageSize != null && pageSize >= 1) ? pageSize : 1;
        // Example: pageNumber 3 and pageSize 20 give firstResult 40 and maxResults 20; missing or
        // zero values become 1, giving offset 0 and limit 1.
        this.firstResult = (pageNumber - 1) * pageSize;
        this.maxResults = pageSize;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public int getFirstResult() {
        return firstResult;
    }

    public int getMaxResults() {
        return maxResults;
    }
}
