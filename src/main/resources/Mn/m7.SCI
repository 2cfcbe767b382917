í3,&mUDW\[ZTTSR)PONuDMJIHqzyúCBAqvz|hCdÔù7543ð‘Å`C&‹*)('&%$#"! .	g5
ÀKDND®B`‚