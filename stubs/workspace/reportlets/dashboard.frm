<?xml version="1.0" encoding="UTF-8"?>
<Form templateID="7d41f0b6-93c2-4e0a-b5d8-6a2f8c1e9b37">
<TableData name="orders"><Connection name="FRDemo"/><Query><![CDATA[SELECT city, orders FROM orders WHERE day = '${day}']]></Query></TableData>
<TableData name="cities"><Connection name="FRDemo"/><Query><![CDATA[SELECT province, city FROM cities]]></Query></TableData>
<Widget type="WFitLayout" name="body">
<Widget type="WParameterLayout" name="para">
<Widget type="TreeComboBoxEditor" name="area"><Layer><Dictionary>cities.province</Dictionary></Layer><Layer/></Widget>
<Widget type="DateEditor" name="day"/>
<Widget type="FormSubmitButton" name="search"><Listener event="click"><JavaScript class="com.fr.js.JavaScriptImpl"><Content><![CDATA[setTimeout(function() {
    _g().parameterCommit();
}, 500);]]></Content></JavaScript></Listener></Widget>
</Widget>
<Widget type="WTitleLayout" name="report0">
<ExtendSharableAttrMark shareId="a1f3c9e2-orders-table"/>
<Widget type="ElementCaseEditor" name="report0" frozenColumn="true">
<C c="0" r="0"><O>City</O></C>
<C c="1" r="0"><O>Orders</O></C>
<C c="0" r="1"><O t="DSColumn" ds="orders" column="city"><Condition>province = $area</Condition><Parameter name="area"/><Parameter name="day"/></O></C>
<C c="1" r="1"><O t="DSColumn" ds="orders" column="orders"/><Hyperlink><JavaScript class="com.fr.js.JavaScriptImpl"><Content><![CDATA[FR.showDialog("Orders", 600, 400, "/orders");]]></Content></JavaScript></Hyperlink></C>
<C c="0" r="2" cs="2"><O t="Formula">=SUM(B2)</O></C>
<C c="1" r="3"><O t="Formula">=LAYERTOTAL(B2)</O></C>
</Widget>
</Widget>
<Widget type="Label" name="note"/>
</Widget>
</Form>
