package coldfusion.bootstrap.example;

import coldfusion.sql.QueryTable;
import coldfusion.tagext.html.form.FormTag;
import coldfusion.tagext.html.form.SelectTag;
import coldfusion.tagext.html.form.TextinputTag;

/** form.cfm: an order form with a query-driven choice and a validated quantity field. */
public class OrderFormPage extends ExamplePage
{
    protected Object runPage() throws Exception
    {
        QueryTable products = new QueryTable(new String[] { "id", "label" });
        products.addRow(new Object[] { "p1", "Paper" });
        products.addRow(new Object[] { "p2", "Pens & Pencils" });
        pageContext.setAttribute("products", products);
        final FormTag form = new FormTag();
        form.setName("order");
        form.setAction("order.cfm");
        runTag(form, null, () -> {
            SelectTag product = new SelectTag();
            product.setPageContext(pageContext);
            product.setName("product");
            product.setQuery("products");
            product.setValue("id");
            product.setDisplay("label");
            runTag(product, form, null);
            TextinputTag quantity = new TextinputTag();
            quantity.setPageContext(pageContext);
            quantity.setName("quantity");
            quantity.setValidate("integer");
            quantity.setRequired(true);
            quantity.setMessage("Give a whole number");
            runTag(quantity, form, null);
        });
        return null;
    }
}
