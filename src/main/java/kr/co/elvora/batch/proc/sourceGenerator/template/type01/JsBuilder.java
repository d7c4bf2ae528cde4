/*
 * Generates, as one string, the JavaScript for a list-and-form screen over one database table: a
 * search form, a dhtmlx grid of the table's columns, an edit form, and save, remove and
 * Excel-download handlers. makeSource reads the table's key columns, its columns and the screen's
 * search conditions through Dao, then appends fixed text and per-column fragments to the shared
 * buffer in the order they appear in the output. Key columns drive the page-level key variables,
 * the choice between modify and save, and the remove parameters. Columns drive grid headers, form
 * fields and the Excel layout, while condition rows drive combo boxes and search parameters. On
 * load the emitted page calls cf_InitParam, cf_SetComponents, cf_SetEventListener, cf_SetBinding
 * and cf_InitForm in that order.
 */
package kr.co.elvora.batch.proc.sourceGenerator.template.type01;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.elvora.batch.proc.bulet.dao.Dao;
import kr.co.elvora.batch.proc.bulet.entity.Bulet;
import kr.co.elvora.batch.share.Util;

/**
 * Holds its output and counters in instance fields, so makeSource works through them rather than
 * through locals.
 */
public class JsBuilder {
	/**
	 * Collects every fragment makeSource appends. It is never cleared in this class, so the
	 * returned string holds all text appended since the instance was created.
	 */
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Counter kept as a field because the forEach lambdas below cannot reassign a local variable.
	 * It is set to 2 before reading grid cells and to 0 before building comma-separated lists.
	 */
	int idx = 0;
	/**
	 * Starts with two entries, one for each fixed header pushed before the column loop. The loop
	 * then appends int or str for every column it keeps.
	 */
	String sortList = "str,str";

	/**
	 * Several rules hold here. keycolumns must be non-empty, because every joined key condition
	 * below would otherwise emit an empty if(). Condition rows need a non-null cndTy (a null
	 * cmmnCode counts as empty), and columns need a non-null column name and data type, or a
	 * NullPointerException is thrown mid-build.
	 */
	public String makeSource(Bulet bulet, Dao dao) {
		// The camel-cased id becomes the URL prefix of every emitted server call (search, save,
		// modify, remove, find, excel). The raw id is used only for fn_SetMenuPath.
		String programId = Util.toCamelCase(bulet.getProgrmId());
		String menuName = Util.nvlStr(bulet.getMenuNm());
		String tableName = Util.nvlStr(bulet.getRelTableName());
		// The date goes only into the header comment of the generated file, in yyyy.MM.dd form.
		String currentDate = Util.dateTimeToString(new Timestamp(System.currentTimeMillis()), "yyyy.MM.dd");
		// 변경전 테이블명이 아닌 _제거한 테이블명이 필요함.
		String s_TableName = Util.toFirstUpperCase(Util.toCamelCase(tableName));

		// keycolumns holds raw key column names, columns holds per-column rows read for
		// columnName, comments and dataType, and condColumns holds search-condition rows read for
		// columnName, cndTy and cmmnCode.
		List<String> keycolumns = dao.selectTableKeyColumn(tableName);
		List<Bulet> columns = dao.selectTableColumn(tableName);
		List<Bulet> condColumns = dao.selectCondList(bulet);
		
		// These names are compared against the camelCase form of each column name. A match leaves
		// the column out of the grid, the form, the search parameters and the Excel layout.
		List<String> excptColums = Arrays.asList("regDt", "regId", "uptDt", "uptId");
		
		// Scratch string reused for several joined fragments. Each assignment overwrites the
		// previous one, so it must be appended before the next join reuses it.
		String insertColumArrString = "";

		buffer.append("/**\n");
		buffer.append(" * \ufffd\ufffd\ufffd\u03b1\u05f7\ufffd : " + menuName + " \u022d\ufffd\ufffd javascript\n");
		buffer.append(" * \ufffd\u06fc\ufffd\ufffd\ufffd : \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n");
		buffer.append(" * \ufffd\u06fc\ufffd\ufffd\ufffd\ufffd\ufffd : " + currentDate + "\n");
		buffer.append(" * \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u033a\ufffd : " + tableName + "\n");
		buffer.append(" **/\n");
		buffer.append("\n");

		// Declares the grid as a page-level variable so that every emitted function refers to the
		// same grid object.
		buffer.append("var dhxGrid" + s_TableName + ";\n");
		buffer.append("var dhxGrid" + s_TableName + "ListInfo;\n");
		
		// Declares a combo variable only for condition rows that are COMBO, not excluded and have
		// a non-empty common code. The same three tests gate the creation in cf_InitParam and the
		// reads in the search and Excel parameters, so every combo that is read has been declared
		// and created.
		condColumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String cndTy = mapper.getCndTy();
			String cmmnCode = Util.nvlStr(mapper.getCmmnCode());
			if( !excptColums.contains(column) && cndTy.equals("COMBO") ) {
				if(cmmnCode.length() > 0) {
					buffer.append("var dhxCombo"+Util.toFirstUpperCase(column)+";\n");
				}
			}
		});
		
		// One global per key column, starting empty. These globals hold the selected record's key:
		// an empty value means a new record, and non-empty values mean an existing one.
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			buffer.append("var " + column + " = '';\n");
		});

		// fadeRegs true means the form is showing a new record, and fadeMode true means it is
		// showing a loaded one. The Add button and fn_Save flip them so the fade animation runs
		// only when switching between the two.
		buffer.append("var fadeRegs = true;\n");
		buffer.append("var fadeMode = false;\n");
		buffer.append("var checkAll = false;\n");
		buffer.append("var tit" + s_TableName + " = gf_LocaleTrans('default','tit" + s_TableName + "');\n");
		buffer.append("\n");

		buffer.append("$(function() {\n");
		buffer.append("\n");
		buffer.append("    cf_InitParam();\n");
		buffer.append("    cf_SetComponents();\n");
		buffer.append("    cf_SetEventListener();\n");
		buffer.append("    cf_SetBinding();\n");
		buffer.append("    cf_InitForm();\n");
		buffer.append("\n");
		buffer.append("    gf_IframeHeightResize(true);\n");
		buffer.append("});\n");
		buffer.append("\n");
		buffer.append("\n");
		buffer.append("var cf_InitParam = function (){\n");
		buffer.append("\n");
		buffer.append("    fn_SetMenuPath(\"" + bulet.getProgrmId() + "\");\n");
		buffer.append(" \n");
		// Two calendars bind to the searchSregDt and searchEregDt inputs. Those same ids are read
		// as sRegDt and eRegDt by fn_SearchGridList and fn_ExcelDown.
		buffer.append("    var dhxCalendarStartDate = new dhtmlXCalendarObject({input:\"searchSregDt\", button:\"startDateIcon\"});\n");
		buffer.append("    dhxCalendarStartDate.loadUserLanguage(\"ko\");\n");
		buffer.append("    dhxCalendarStartDate.hideTime();\n");
		buffer.append("    var dhxCCalendarEndDate = new dhtmlXCalendarObject({input:\"searchEregDt\", button:\"endDateIcon\"});\n");
		buffer.append("    dhxCCalendarEndDate.loadUserLanguage(\"ko\");\n");
		buffer.append("    dhxCCalendarEndDate.hideTime();\n");
		buffer.append("\n");
		buffer.append("    gf_SetDateIntervalRadio('searchSregDt', 'searchEregDt', '1');\n");
		buffer.append("\n");
		condColumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String cndTy = mapper.getCndTy();
			String cmmnCode = Util.nvlStr(mapper.getCmmnCode());
			
			if( !excptColums.contains(column) && cndTy.equals("COMBO") ) {
				if(cmmnCode.length() > 0) {
					// Each combo is built inside divCombo plus the column name on the search form.
					// Its items come from the combo URL with the row's common code as
					// codekindCode.
					buffer.append("    dhxCombo"+Util.toFirstUpperCase(column)+" = gf_MakeDhxCombo(\n");
					buffer.append("    'divCombo"+Util.toFirstUpperCase(column)+"',\n");
					buffer.append("    'searchForm"+s_TableName+"',\n");
					buffer.append("     150,\n");
					buffer.append("    'combo/searchStmCode?codekindCode="+cmmnCode+"',\n");
					buffer.append("     true,\n");
					buffer.append("    'code',\n");
					buffer.append("    'codeNm',\n");
					buffer.append("    '',\n");
					buffer.append("    '');\n");
				}
			}
		});
		buffer.append("};\n");

		buffer.append("\n");
		buffer.append("\n");
		buffer.append("var cf_SetComponents = function (){\n");
		buffer.append("\n");

		// The grid layout is assembled as a list of header definitions in the order the columns
		// appear. Cell indexes used elsewhere count from this order.
		buffer.append("    var dhxGrid" + s_TableName + "ListInfo = [];\n");
		// Column 0 is the checkbox column bound to selYn and column 1 is the rnum column. fn_Check
		// and btnCheckAll read or set the checkbox at index 0, and fn_Save reads keys from index 2
		// onward.
		buffer.append("    dhxGrid" + s_TableName + "ListInfo.push(gf_MakeDhxGridHeader(gv_TitSelect, '40', 'center', 'na', 'ch', false, 'selYn', '')); // \ufffd\ufffd\ufffd\ufffd\n");
		buffer.append("    dhxGrid" + s_TableName + "ListInfo.push(gf_MakeDhxGridHeader(gv_TitNum, '40', 'center', 'str', 'ro', true, 'rnum', '')); // \ufffd\ufffd\u0223\n");
		columns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String gridColumn = "gf_LocaleTrans('default', 'tit"+Util.toFirstUpperCase(column)+"')";
			String comments = mapper.getComments();

			if( !excptColums.contains(column) ) {
				
				String columnName = mapper.getColumnName();

				// indexOf greater than 0 means the suffix occurs after the first character, so a
				// name like USE_AT (index 3) becomes a 150-wide checkbox column. The _AT test runs
				// first, so a name matching both tests is treated as a flag.
				if(columnName.indexOf("_AT") > 0) {
					buffer.append("    dhxGrid" + s_TableName + "ListInfo.push(gf_MakeDhxGridHeader("+gridColumn+", '150', 'center', 'na', 'ch', false, '"+column+"', '')); // "+comments+"\n");
				} else if (columnName.indexOf("_AMT") > 0 || columnName.indexOf("_TAX") > 0) {
					buffer.append("    dhxGrid" + s_TableName + "ListInfo.push(gf_MakeDhxGridHeader("+gridColumn+", '4%', 'right', 'int', 'ro', false, '"+column+"', '')); // "+comments+"\n");
				} else {
					buffer.append("    dhxGrid" + s_TableName + "ListInfo.push(gf_MakeDhxGridHeader("+gridColumn+", '150', 'center', 'str', 'ro', false, '"+column+"', '')); // "+comments+"\n");
				}
			
				// The data type is lowercased before the search, so NUMBER or number both add int.
				// Any other type adds str.
				if(mapper.getDataType().toLowerCase().indexOf("number") >= 0) {
					sortList = sortList + ",int";
				} else {
					sortList = sortList + ",str";
				}
			
			}
		});
		// A final column with '*' width and no id comes after all data columns, so column count
		// and indexes of data cells are unaffected.
		buffer.append("    dhxGrid" + s_TableName + "ListInfo.push(gf_MakeDhxGridHeader('', '*', 'center', 'str', 'ro', false, '', '')); // \ufffd\ufffd\ufffd\ufffd\n");

		buffer.append("\n");
		buffer.append("    dhxGrid" + s_TableName + " = gf_MakeDhxGrid('dataList', dhxGrid" + s_TableName + "ListInfo, true, false, false);\n");
		buffer.append("\n");
		buffer.append("    dhxGrid" + s_TableName + ".enableAutoWidth(true);\n");
		buffer.append("    dhxGrid" + s_TableName + ".attachEvent(\"onEditCell\", function(stage,rId,cInd,nValue,oValue){\n");
		// Returning true only for cell index 0 lets the checkbox be toggled while every data cell
		// stays read-only.
		buffer.append("        if(cInd == 0) return true;\n");
		buffer.append("        else return false;\n");
		buffer.append("    });\n");
		buffer.append("    dhxGrid" + s_TableName + ".attachEvent(\"onKeyPress\",function(keyCode,ctrl,shift,event_object){\n");
		buffer.append("        if(keyCode == 113) fn_ExcelDown();\n");
		buffer.append("    });\n");
		// Selecting a row runs fn_Save, which reads the row's key cells and loads the record into
		// the edit form through fn_SearchInput.
		buffer.append("    dhxGrid" + s_TableName + ".attachEvent('onRowSelect', fn_Save" + s_TableName + ");\n");
		buffer.append("\n");
		buffer.append("    $(\"#saveForm" + s_TableName + "\").validate({\n");
		buffer.append("        errorElement: 'div'\n");
		buffer.append("    });\n");
		buffer.append("};\n");

		buffer.append("\n");
		buffer.append("var cf_SetEventListener = function (){\n");
		buffer.append("\n");
		// Every binding here unbinds the same event first. That matters because
		// fn_CallbackSearchGridList calls cf_SetEventListener again after every search, and plain
		// bind would stack duplicate handlers.
		buffer.append("    $('#searchForm" + s_TableName + " input[name=searchDateSet]').unbind('change').bind('change', function(event){\n");
		buffer.append("        gf_SetDateIntervalRadio('searchSregDt', 'searchEregDt',  $(this).val());\n");
		buffer.append("    });\n");
		buffer.append("    $('#searchForm" + s_TableName + " .input_calen').unbind('keyup').bind('keyup', function(event){\n");
		buffer.append("        gf_AutoDate(event, this);\n");
		buffer.append("    });\n");
		buffer.append("    $('#searchForm" + s_TableName + " .input_calen').unbind('keypress').bind('keypress', function(event){\n");
		buffer.append("        gf_AutoDate(event, this);\n");
		buffer.append("    });\n");
		buffer.append("\n");
		buffer.append("    $('#searchForm" + s_TableName + " #btnSearch').unbind('click').bind('click', function(event){\n");
		buffer.append("        fn_SearchGridList();\n");
		buffer.append("    });\n");
		buffer.append("\n");
		buffer.append("    $('.tdl-1 #btnAdd').unbind('click').bind('click', function(event){\n");
		buffer.append("          dhxGrid" + s_TableName + ".clearSelection();\n");
		// When the form is showing a loaded record (fadeRegs false), Add fades it out, clears it
		// and switches the flags to new-record mode. Otherwise it only clears the form.
		buffer.append("          if(!fadeRegs) {\n");
		buffer.append("              $('#saveForm').fadeOut(gv_FadeTime, function() {\n");
		buffer.append("                  cf_InitInputForm();\n");
		buffer.append("                  fadeRegs = true;\n");
		buffer.append("                  fadeMode = false;\n");
		buffer.append("              });\n");
		buffer.append("              $('#saveForm').fadeIn(gv_FadeTime, function() {});\n");
		buffer.append("          } else {\n");
		buffer.append("              cf_InitInputForm();\n");
		buffer.append("          }\n");
		buffer.append("    });\n");

		buffer.append("\n");
		buffer.append("    $('.tdl-1 #btnRemove').unbind('click').bind('click', function() {\n");
		
		// 체크된 행의 키 값 조회
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			buffer.append("        var "+column+"s = fn_Check"+s_TableName+"('"+column+"');\n");
		});
		
		// The removal is refused only when every key array is empty, because the conditions are
		// joined with &&. For keys a and b this emits gf_IsNull(as) && gf_IsNull(bs).
		buffer.append("        if( ");
		insertColumArrString = keycolumns.stream()
				.map( mapper -> {
					String column = Util.toCamelCase(mapper);
					return "gf_IsNull("+column+"s)";
		} )
		.collect(Collectors.joining(" && "));
		buffer.append(insertColumArrString + " ) {\n");
		buffer.append("             gf_DivMsgAlert(gv_MsgDelKey);\n");
		buffer.append("             return false;\n");
		buffer.append("        } else {\n");
		buffer.append("            gf_DivMsgConfirm(gv_QueDelete, 'fn_RemoveAll()', '');\n");
		buffer.append("        }\n");
		buffer.append("    });\n");
		buffer.append("\n");
		buffer.append("    $('.tdl-2 #btnFormRemove').unbind('click').bind('click', function() {\n");
		buffer.append("        gf_DivMsgConfirm(gv_QueDelete, 'fn_RemoveOne()', '');\n");
		buffer.append("    });\n");
		buffer.append("\n");
		buffer.append("    $('.tdl-1 #btnExcel').unbind('click').bind('click', function() {\n");
		buffer.append("        fn_ExcelDown();\n");
		buffer.append("    });\n");
		buffer.append("\n");
		buffer.append("    $('#btnClose').unbind('click').bind('click', function() {\n");
		buffer.append("        gf_CloseParentActiveTab();\n");
		buffer.append("    });\n");
		buffer.append("\n");
		
		condColumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String cndTy = mapper.getCndTy();
			// Any condition type containing TXT gets an Enter handler. charCode 13 in that text
			// field clicks the search button.
			if(cndTy.indexOf("TXT") >= 0) {
				buffer.append("    $('#searchForm"+s_TableName+" #"+column+"').unbind('keypress').bind('keypress', function(event){\n");
				buffer.append("        if(event.charCode == 13) {\n");
				buffer.append("            $('#searchForm"+s_TableName+" #btnSearch').click();\n");
				buffer.append("        }\n");
				buffer.append("    });\n");
				buffer.append("\n");
			}
		});
		
		
		buffer.append("    $('.tdl-2 #btnFormSave').unbind('click').bind('click', function() {\n");
		buffer.append("\n");
		buffer.append("        if($('#saveForm"+s_TableName+"').validate().form()){\n");
		buffer.append("\n");
		buffer.append("            var jsonParameter = {\n");
		
		// Builds the save payload from the form. _AT flags are read as chkboxYN values, names
		// ending in _DE have '-' removed (YYYY-MM-DD becomes YYYYMMDD), and the rest are sent as
		// plain text.
		columns
		.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String columnName = mapper.getColumnName();
			if( !excptColums.contains(column) ) {
			
				if(columnName.indexOf("_AT") > 0) {
					buffer.append("                " + column + " : gf_FormGetValue('saveForm"+s_TableName+"', '" + column + "', 'chkboxYN'),\n");
				} else if(columnName.endsWith("_DE")) {
					buffer.append("                " + column + " : gf_FormGetValue('saveForm"+s_TableName+"', '" + column + "', 'text').replaceAll('-',''),\n");
				} else {
					buffer.append("                " + column + " : gf_FormGetValue('saveForm"+s_TableName+"', '" + column + "', 'text'),\n");
				}
			}
		});
		buffer.append("            };\n");
		buffer.append("\n");
		buffer.append("            var url;\n");
		buffer.append("\n");
		// The key globals decide the endpoint. When all of them are set the form holds a loaded
		// record and modify is called; if any is empty, save is called.
		buffer.append("            if( ");
		insertColumArrString = keycolumns.stream()
				.map( mapper -> {
					String column = Util.toCamelCase(mapper);
					return "!gf_IsNull("+column+")";
		} )
		.collect(Collectors.joining(" && "));
		buffer.append(insertColumArrString + " ) {\n");
		buffer.append("                url = \"" + programId + "/modify" + s_TableName + "\";\n");
		buffer.append("            } else {\n");
		buffer.append("                url = \"" + programId + "/save" + s_TableName + "\";\n");
		buffer.append("            }\n");
		buffer.append("\n");
		buffer.append("            var dataSource = gf_NoAsyncTransaction(url, jsonParameter, 'POST');\n");
		buffer.append("            if(dataSource.code === '000') {\n");
		buffer.append("\n");
		// The same all-keys-set condition chooses the message. An update keeps the form as it is,
		// while a new registration clears it with cf_InitInputForm before the grid is reloaded.
		buffer.append("                if("+insertColumArrString+") {\n");
		buffer.append("                    gf_DivMsgAlert(gv_MsgUpdate);\n");
		buffer.append("                } else {\n");
		buffer.append("                    gf_DivMsgAlert(gv_MsgRegist);\n");
		buffer.append("                    cf_InitInputForm();\n");
		buffer.append("                }\n");
		buffer.append("\n");
		buffer.append("                fn_SearchGridList();\n");
		buffer.append("            }\n");
		buffer.append("        }\n");
		buffer.append("\n");
		// Clicking a validation error div removes it. The binding is repeated on every save click,
		// and the unbind keeps the handler from stacking.
		buffer.append("        $('#saveForm" + s_TableName + " div.error').unbind(\"click\").bind(\"click\",function() {\n");
		buffer.append("            $(this).remove();\n");
		buffer.append("        });\n");
		buffer.append("    });\n");
		buffer.append("\n");
		// checkAll flips on each click and is then applied to the checkbox cell of every row, so
		// clicks alternate between checking and unchecking all rows.
		buffer.append("    $('#btnCheckAll').unbind(\"click\").bind(\"click\",function() {\n");
		buffer.append("        if(checkAll) checkAll = false;\n");
		buffer.append("        else checkAll = true;\n");
		buffer.append("        dhxGrid" + s_TableName + ".forEachRow(function(rowId) {\n");
		buffer.append("            dhxGrid" + s_TableName + ".cells(rowId,0).setChecked(checkAll);\n");
		buffer.append("        });\n");
		buffer.append("    });\n");
		buffer.append("\n");
		buffer.append("    $('#btnFormReset').unbind(\"click\").bind(\"click\",function() {\n");
		buffer.append("        cf_InitInputForm();\n");
		buffer.append("    });\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var cf_SetBinding = function (){\n");
		buffer.append("    fn_SearchGridList();\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var cf_InitForm = function (){};\n");
		buffer.append("\n");
		buffer.append("var cf_InitInputForm = function (){\n");
		buffer.append("\n");
		
		// Clearing the key globals is what switches the next save from modify to save.
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			buffer.append("    " + column + " = '';\n");
		});
		
		buffer.append("\n");
		buffer.append("    $(\"#h4_pr_title\").text(tit"+s_TableName+" + ' ' + gv_TitRegist);\n");

		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			String td_keyColumn = column;
			// Re-enables the key inputs that fn_SearchInput disables when it loads a record, so a
			// new record's keys can be typed.
			buffer.append("    $('#saveForm" + s_TableName + " input[name=\""+td_keyColumn+"\"]').removeAttr(\"disabled\");\n");
		});
		buffer.append("    $('.tdl-2 #btnFormSave').html('<span class=\"glyphicon glyphicon-save mr5\"></span>'+ gv_BtnSave);\n");
		buffer.append("\n");
		
		columns
		.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String columnName = mapper.getColumnName();
			if( !excptColums.contains(column) ) {
			
				// Flags are reset to an unchecked box and every other kept column to an empty
				// string, mirroring the field types used on save.
				if(columnName.indexOf("_AT") > 0) {
					buffer.append("    gf_FormSetValue('saveForm"+s_TableName+"', '" + column + "', false, 'chkbox');\n");
				} else {
					buffer.append("    gf_FormSetValue('saveForm"+s_TableName+"', '" + column + "', '', 'text');\n");
				}
			}
		});
		
		buffer.append("\n");
		buffer.append("    $('#spanDel').hide();\n");
		buffer.append("    $('#spanReset').show();\n");
		buffer.append("};\n");

		buffer.append("\n");
		buffer.append("var fn_SearchGridList = function (){\n");
		buffer.append("\n");
		// The search parameters are the date range, one entry for each TXT or combo condition, and
		// useAt last. useAt carries no trailing comma, so the object literal stays well formed.
		buffer.append("    var jsonParameter = {\n");
		buffer.append("        sRegDt : gf_FormGetValue('searchForm" + s_TableName + "', 'searchSregDt', 'text'),\n");
		buffer.append("        eRegDt : gf_FormGetValue('searchForm" + s_TableName + "', 'searchEregDt', 'text'),\n");
		
		condColumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String cndTy = mapper.getCndTy();
			if(cndTy.indexOf("TXT") >= 0) {
				buffer.append("        " + column + " : gf_FormGetValue('searchForm"+s_TableName+"', '" + column + "', 'text'),\n");
			} else if(cndTy.equals("COMBO") && !excptColums.contains(column) && Util.nvlStr(mapper.getCmmnCode()).length() > 0) {
				// Only the combos declared above, with the same filter, are read.
				buffer.append("        " + column + " : dhxCombo"+Util.toFirstUpperCase(column)+".getSelectedValue(), \n ");
			}
		});
		
		buffer.append("        useAt  : gf_FormGetValue('searchForm" + s_TableName + "', 'useAt', 'radio')\n");
		buffer.append("    };\n");
		buffer.append("\n");
		// The request is a GET to the search endpoint, and its result is handed to
		// fn_CallbackSearchGridList by name.
		buffer.append("    gf_Transaction('gridList', '" + programId + "/search" + s_TableName + "', jsonParameter, 'fn_CallbackSearchGridList', false, 'GET');\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_CallbackSearchGridList = function (strSvcID, targetID, data){\n");
		// The grid is cleared before parsing, so a search replaces the rows instead of adding to
		// them. The count shown comes from records.length.
		buffer.append("    dhxGrid" + s_TableName + ".clearAll();\n");
		buffer.append("    if(!gf_IsNull(data.data.records)){\n");
		buffer.append("        dhxGrid" + s_TableName + ".parse(data.data.records, 'js');\n");
		buffer.append("    } else {\n");
		buffer.append("        gf_DivMsgAlert(gv_MsgNoData);\n");
		buffer.append("    }\n");
		buffer.append("    $(\"#spanCnt\").text(data.data.records.length);\n");
		buffer.append("    cf_SetEventListener();\n");
		buffer.append("};\n");
		buffer.append("\n");
		// Despite its name this loads rather than saves. It clears the keys, copies them from the
		// selected row's cells when rId is greater than 0, then calls fn_SearchInput to fetch and
		// fill the form.
		buffer.append("var fn_Save" + s_TableName + " = function (rId, cInd) {\n");
		
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			buffer.append("    " + column + " = '';\n");
		});
		
		buffer.append("    var title = tit" + s_TableName + " + ' ' + gv_TitRegist;\n");
		buffer.append("\n");
		buffer.append("    if (rId > 0) {\n");
		// 키 컬럼은 선택/순번 다음 컬럼부터 위치
		idx = 2;
		// The k-th key is read from cell 2+k: the first key from cell 2 and the second from cell
		// 3. The cell index is baked into the emitted text when the file is generated.
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			buffer.append("    " + column + " = '';\n");
			buffer.append("    " + column + " = dhxGrid"+s_TableName+".cells(rId, "+idx+").getValue();\n");
			idx++;
		});
		buffer.append("        title = tit" + s_TableName + "  + ' ' + gv_TitUpdate;\n");
		buffer.append("    }\n");
		buffer.append("    if(!fadeMode) {\n");
		buffer.append("        $('#saveForm').fadeOut(gv_FadeTime, function() {\n");
		buffer.append("            $(\"#h4_pr_title\").text(title);\n");
		buffer.append("            fn_SearchInput" + s_TableName + "();\n");
		buffer.append("            fadeMode = true;\n");
		buffer.append("            fadeRegs = false;\n");
		buffer.append("        });\n");
		buffer.append("        $('#saveForm').fadeIn(gv_FadeTime, function() {});\n");
		buffer.append("     } else {\n");
		buffer.append("        $(\"#h4_pr_title\").text(title);\n");
		buffer.append("        fn_SearchInput" + s_TableName + "();\n");
		buffer.append("     }\n");
		buffer.append("};\n");
		buffer.append("\n");
		// Unlike fn_Save, this finds the column index by id through gf_GetDhxGridColumId, so it
		// does not depend on column position. It returns the values of that column for every
		// checked row.
		buffer.append("var fn_Check" + s_TableName + " = function (col){\n");
		buffer.append("    var resArr = [];\n");
		buffer.append("    var colIdx = gf_GetDhxGridColumId(dhxGrid" + s_TableName + ", col);\n");
		buffer.append("    dhxGrid" + s_TableName + ".forEachRow(function(rowId) {\n");
		buffer.append("        if(dhxGrid" + s_TableName + ".cells(rowId,0).isChecked()){\n");
		buffer.append("            resArr.push( dhxGrid" + s_TableName + ".cells(rowId,colIdx).getValue() );\n");
		buffer.append("        }\n");
		buffer.append("    });\n");
		buffer.append("    return resArr;\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_RemoveOne = function(){\n");
		
		// Wraps the currently loaded key values in one-element arrays so a single record can go
		// through the same fn_Remove call as a multi-row removal.
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			buffer.append("    var "+column+"s = [];\n");
			buffer.append("    "+column+"s.push( "+column+" );\n");
		});
		
		
		buffer.append("    fn_Remove" + s_TableName + "( ");
		insertColumArrString = keycolumns.stream()
				.map( mapper -> {
					String column = Util.toCamelCase(mapper);
					return column+"s";
		} )
		.collect(Collectors.joining(", "));
		buffer.append(insertColumArrString + " );\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_RemoveAll = function(){\n");
		
		// Collects, for each key column, the values of every checked row. The arrays line up row
		// by row because each is filled from the same forEachRow order.
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			buffer.append("    var "+column+"s = fn_Check"+s_TableName+"('"+column+"');\n");
		});
		
		buffer.append("    fn_Remove" + s_TableName + "( ");
		insertColumArrString = keycolumns.stream()
				.map( mapper -> {
					String column = Util.toCamelCase(mapper);
					return column+"s";
		} )
		.collect(Collectors.joining(", "));
		buffer.append(insertColumArrString + " );\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_Remove" + s_TableName + " = function ( ");
		
		insertColumArrString = keycolumns.stream()
				.map( mapper -> {
					String column = Util.toCamelCase(mapper);
					return column+"s";
		} )
		.collect(Collectors.joining(", "));
		buffer.append(insertColumArrString + " ){\n");
		buffer.append("    var jsonParameter = {\n");
		
		// idx puts ",\n" before every entry except the first, avoiding a trailing comma. For keys
		// a and b this emits as : as.join(','), then bs : bs.join(','), each array sent as one
		// comma-joined string.
		idx = 0;
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			if(idx != 0) buffer.append(",\n");
			buffer.append("        "+column+"s : "+column+"s.join(',')");
			idx++;
		});
		
		buffer.append("\n"); 
		buffer.append("    };\n");
		buffer.append("\n");
		buffer.append("    var dataSource = gf_NoAsyncTransaction('" + programId + "/remove" + s_TableName + "', jsonParameter, 'POST');\n");
		buffer.append("    if(dataSource.code === '000') {\n");
		buffer.append("        gf_DivMsgAlert(gv_MsgDelete);\n");
		buffer.append("        fn_SearchGridList();\n");
		buffer.append("    }\n");
		buffer.append("\n");
		// After a removal, clicking Add resets the form to new-record mode so it no longer shows
		// the removed record.
		buffer.append("    $('#btnAdd').click();\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_ExcelDown = function () {\n");
		buffer.append("\n");
		buffer.append("    var jsonParameter = {\n");
		buffer.append("        sRegDt : gf_FormGetValue('searchForm" + s_TableName + "', 'searchSregDt', 'text'),\n");
		buffer.append("        eRegDt : gf_FormGetValue('searchForm" + s_TableName + "', 'searchEregDt', 'text'),\n");
		
		condColumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String cndTy = mapper.getCndTy();
			if(cndTy.indexOf("TXT") >= 0) {
				buffer.append("        " + column + " : gf_FormGetValue('searchForm"+s_TableName+"', '" + column + "', 'text'),\n");
			} else if(cndTy.equals("COMBO") && !excptColums.contains(column) && Util.nvlStr(mapper.getCmmnCode()).length() > 0) {
				// Only the combos declared above, with the same filter, are read.
				buffer.append("        " + column + " : dhxCombo"+Util.toFirstUpperCase(column)+".getSelectedValue(), \n ");
			}
		});
		
		buffer.append("        useAt  : gf_FormGetValue('searchForm" + s_TableName + "', 'useAt', 'radio')\n");
		buffer.append("    };\n");
		buffer.append("\n");
		// Each header comes from the same locale key as the grid header, and each line ends with a
		// comma inside the array literal.
		buffer.append("    var header = [[\n");
		columns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			if ( !excptColums.contains(column) ) {
				buffer.append("                    gf_LocaleTrans('default', 'tit"+Util.toFirstUpperCase(column)+"'),\n");
			}
		});
		buffer.append("    ]];\n");
		
		// Excluded columns map to null and are filtered out, so dataId has the same entries in the
		// same order as the header rows above.
		insertColumArrString = columns.stream()
				.map( mapper -> {
					String column = Util.toCamelCase(mapper.getColumnName());
					if ( !excptColums.contains(column) ) {
						return "'"+column+"'";
					} else {
						return null;
					}
		} )
		.filter(predicate -> predicate != null)
		.collect(Collectors.joining(", "));
		buffer.append("    var dataId = [[ "+insertColumArrString+" ]];\n");
		
		
		// Alignment uses the same filter and order as dataId. Names containing _AMT after the
		// first character are right-aligned, and every other kept column is centered.
		insertColumArrString = columns.stream()
				.map( mapper -> {
					String column = Util.toCamelCase(mapper.getColumnName());
					if ( !excptColums.contains(column) ) {
						if(mapper.getColumnName().indexOf("_AMT") > 0) {
							return "'right'";
						} else {
							return "'center'";	
						}
					} else {
						return null;
					}
		} )
		.filter(predicate -> predicate != null)
		.collect(Collectors.joining(", "));
		buffer.append("    var dataAlign = [[ "+insertColumArrString+" ]];\n");
		
		buffer.append("    var sheetNm = [[ tit" + s_TableName + " ]];\n");
		// The search parameters are serialized into a query string with jQuery's $.param and
		// nested as a single cell of a two-level array.
		buffer.append("    var param = [[ $.param( jsonParameter ) ]];\n");
		buffer.append("    var fileNm = tit"+s_TableName+";\n");

		buffer.append("\n");
		buffer.append("    jsonParameter = {\n");
		buffer.append("        headers : header,\n");
		buffer.append("        dataIds : dataId,\n");
		buffer.append("        dataAligns : dataAlign,\n");
		buffer.append("        sheetNms : sheetNm,\n");
		buffer.append("        fileNm : fileNm,\n");
		buffer.append("        params : param\n");
		buffer.append("    };\n");
		buffer.append("\n");
		buffer.append("    gf_ExcelDown('" + programId + "/excel" + s_TableName + "', jsonParameter);\n");
		buffer.append("};\n");
		buffer.append("\n");
		buffer.append("var fn_SearchInput" + s_TableName + " = function (){\n");
		buffer.append("\n");
		// A record is fetched only when every key global is set. Otherwise the save button is
		// simply relabeled for a new record.
		buffer.append("    if( ");
		insertColumArrString = keycolumns.stream()
				.map( mapper -> {
					String column = Util.toCamelCase(mapper);
					return "!gf_IsNull("+column+")";
		} )
		.collect(Collectors.joining(" && "));
		buffer.append(insertColumArrString + " ) {\n");
		buffer.append("\n");
		buffer.append("        var jsonParameter = {\n");
		
		// idx is reset to 0 again so the key fields are separated by commas with none after the
		// last, as in fn_Remove.
		idx = 0;
		keycolumns.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			if(idx != 0) buffer.append(",\n");
			buffer.append("            "+column + " : "+column+" ");
			idx++;
		});
		buffer.append("\n");
		
		buffer.append("        };\n");
		buffer.append("\n");
		buffer.append("        var dataSource = gf_NoAsyncTransaction('" + programId + "/find" + s_TableName + "', jsonParameter, 'GET');\n");
		buffer.append("        var data = dataSource.data;\n");
		buffer.append("\n");

		columns
		.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper.getColumnName());
			String columnName = mapper.getColumnName();
			if( !excptColums.contains(column) ) {
			
				if(columnName.indexOf("_AT") > 0) {
					// The flag is saved as Y or N through 'chkboxYN', so Y checks the box.
					buffer.append("        gf_FormSetValue('saveForm"+s_TableName+"', '" + column + "', (( data." + column + " == 'Y') ? true : false), 'chkbox');\n");	
				} else {
					buffer.append("        gf_FormSetValue('saveForm"+s_TableName+"', '" + column + "', data." + column + ", 'text');\n");
				}
				
			}
		});
		
		
		buffer.append("\n");
		
		// The key inputs are disabled while a loaded record is shown, so the values sent with
		// modify match the keys held in the globals. cf_InitInputForm enables them again.
		keycolumns
		.stream()
		.forEach( (mapper) -> {
			String column = Util.toCamelCase(mapper);
			buffer.append("        $('#saveForm" + s_TableName + " input[name=\""+column+"\"]').attr(\"disabled\", true);\n");
		});
		
		buffer.append("        $('#spanDel').show();\n");
		buffer.append("        $('#spanReset').hide();\n");
		buffer.append("        $('#btnFormSave').html('<span class=\"glyphicon glyphicon-save mr5\"></span>' + gv_BtnUpdate);\n");
		buffer.append("\n");
		buffer.append("    } else {\n");
		buffer.append("        $('#btnFormSave').html('<span class=\"glyphicon glyphicon-save mr5\"></span>' + gv_BtnSave);\n");
		buffer.append("    }\n");
		buffer.append("};\n");
		// The result is the whole buffer, including anything appended by earlier calls on this
		// instance.
		return buffer.toString();
	}

}
