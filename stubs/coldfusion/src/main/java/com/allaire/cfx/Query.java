// Stand-in for the custom-tag extension interface's query (com.allaire.cfx.Query): a table of
// string cells that native extensions hand to the runtime. Rows and columns count from 1.
package com.allaire.cfx;

public interface Query {
    String[] getColumns();

    int getRowCount();

    String getData(int row, int column);
}
